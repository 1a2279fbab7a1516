package com.welnolio.nfvideo.UI.Views.Player;

/**
 * Switches the player between the page (small screen) and full screen. The presenter does it;
 * the controllers and the finish page ask for it.
 */
public interface ScreenSwitcher {

    void toFullScreen();

    void toSmallScreen();
}
