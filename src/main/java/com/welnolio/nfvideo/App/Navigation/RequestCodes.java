/*
 * Integer codes collected so a caller can pass a code and later match it by name. Each constant's
 * name spells its value, and no two values are equal, so any set of them can serve as cases in one
 * switch.
 */
package com.welnolio.nfvideo.App.Navigation;

public class RequestCodes {

    /**
     * CODE_0 stands alone; the paired codes start at 1.
     */
    public static final int CODE_0 = 0;

    /**
     * Codes come in adjacent pairs whose first value steps by 51: 1, 52, 103, 154 and so on up to
     * 1327, so each pair is n and n + 1 with n = 1 + 51k.
     */
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;

    public static final int CODE_52 = 52;
    public static final int CODE_53 = 53;

    public static final int CODE_103 = 103;
    public static final int CODE_104 = 104;

    public static final int CODE_154 = 154;
    public static final int CODE_155 = 155;

    public static final int CODE_205 = 205;
    public static final int CODE_206 = 206;

    public static final int CODE_256 = 256;
    public static final int CODE_257 = 257;

    public static final int CODE_307 = 307;
    public static final int CODE_308 = 308;

    public static final int CODE_358 = 358;
    public static final int CODE_359 = 359;

    public static final int CODE_409 = 409;
    public static final int CODE_410 = 410;

    public static final int CODE_460 = 460;
    public static final int CODE_461 = 461;

    public static final int CODE_511 = 511;
    public static final int CODE_512 = 512;

    public static final int CODE_562 = 562;
    public static final int CODE_563 = 563;

    public static final int CODE_613 = 613;
    public static final int CODE_614 = 614;

    public static final int CODE_664 = 664;
    public static final int CODE_665 = 665;

    public static final int CODE_715 = 715;
    public static final int CODE_716 = 716;

    public static final int CODE_766 = 766;
    public static final int CODE_767 = 767;

    public static final int CODE_817 = 817;
    public static final int CODE_818 = 818;

    public static final int CODE_868 = 868;
    public static final int CODE_869 = 869;

    public static final int CODE_919 = 919;
    public static final int CODE_920 = 920;

    public static final int CODE_970 = 970;
    public static final int CODE_971 = 971;

    public static final int CODE_1021 = 1021;
    public static final int CODE_1022 = 1022;

    public static final int CODE_1072 = 1072;
    public static final int CODE_1073 = 1073;

    public static final int CODE_1123 = 1123;
    public static final int CODE_1124 = 1124;

    public static final int CODE_1174 = 1174;
    public static final int CODE_1175 = 1175;

    public static final int CODE_1225 = 1225;
    public static final int CODE_1226 = 1226;

    public static final int CODE_1276 = 1276;
    public static final int CODE_1277 = 1277;

    public static final int CODE_1327 = 1327;
    public static final int CODE_1328 = 1328;

    /**
     * From 1327 on the values run one after another up to 1337 instead of stepping by 51, filling
     * the range just above the last stepped pair.
     */
    public static final int CODE_1329 = 1329;
    public static final int CODE_1330 = 1330;

    public static final int CODE_1331 = 1331;
    public static final int CODE_1332 = 1332;

    public static final int CODE_1333 = 1333;
    public static final int CODE_1334 = 1334;

    public static final int CODE_1335 = 1335;
    public static final int CODE_1336 = 1336;

    /**
     * CODE_1337 has no partner. A new code needs a value not already used here, with a name that
     * matches it.
     */
    public static final int CODE_1337 = 1337;

}
