package com.welnolio.nfvideo.Engine.Business.CommonApiLike;

/**
 * Gets the signed-in user's like states of resources of any types, listed as "res_list"
 * [{"type","res_id"}] (busi 85), as BusiCheckLike does: event 210 with a List<LikeInfo>, which the
 * main screen hands on as 3001, or 211.
 */
public class BusiGetLikeListWithAllType extends BusiCheckLike {
    public BusiGetLikeListWithAllType() {
        super(210, 211);
    }
}
