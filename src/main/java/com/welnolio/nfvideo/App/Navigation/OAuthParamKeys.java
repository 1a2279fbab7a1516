/*
 * Constant key names and numeric type codes for reading OAuth and profile fields, such as the
 * token stored under "access_token".
 */
package com.welnolio.nfvideo.App.Navigation;

public class OAuthParamKeys {

    public static final String ACCESS_TOKEN_KEY = "access_token";

    /**
     * TYPE_1 to TYPE_4 hold the values 1 to 4, each matching the digit in its name.
     */
    public static final int TYPE_1 = 1;

    public static final int TYPE_2 = 2;

    public static final int TYPE_3 = 3;

    public static final int TYPE_4 = 4;

    public static final String ID_STR_KEY = "idstr";

    public static final String PROFILE_IMAGE_URL_KEY = "profile_image_url";

    public static final String SCREEN_NAME_KEY = "screen_name";

    public static final String GENDER_KEY = "gender";

    public static final String OPEN_ID_KEY = "openid";

    /**
     * The _2 and _3 keys hold the same strings as the unsuffixed keys, so any of them reads the
     * same field.
     */
    public static final String PROFILE_IMAGE_URL_KEY_2 = "profile_image_url";

    public static final String SCREEN_NAME_KEY_2 = "screen_name";

    public static final String GENDER_KEY_2 = "gender";

    public static final String OPEN_ID_KEY_2 = "openid";

    public static final String PROFILE_IMAGE_URL_KEY_3 = "profile_image_url";

    public static final String SCREEN_NAME_KEY_3 = "screen_name";

    public static final String GENDER_KEY_3 = "gender";

}
