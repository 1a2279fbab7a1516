package com.welnolio.nfvideo.Engine.Business.Channel;

/**
 * Gets a page of the TV channel (busi 1622), as BusiGetChannelFilm does: events 2713 and 2714.
 */
public class BusiGetChannelTV extends BusiGetChannelFilm {
    public BusiGetChannelTV() {
        super("channel/tv", 2713, 2714);
    }
}
