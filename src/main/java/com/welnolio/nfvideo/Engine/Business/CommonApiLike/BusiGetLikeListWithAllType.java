package com.welnolio.nfvideo.Engine.Business.CommonApiLike;

/**
 * Gets the signed-in user's like states of resources of any types, listed as "res_list"
 * [{"type","res_id"}] (busi 85), as BusiCheckLike does: event 206 with a List<LikeInfo>, or 207.
 */
public class BusiGetLikeListWithAllType extends BusiCheckLike {
}
