package com.welnolio.nfvideo.UI.Activities.Common;

/**
 * One line of the scrolling comment player: the commenter's avatar and the comment text.
 */
public class ScrollPlayerInfo {
    public String iconPath;
    public String comment;
}
