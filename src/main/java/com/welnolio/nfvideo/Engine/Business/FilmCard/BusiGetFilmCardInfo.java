package com.welnolio.nfvideo.Engine.Business.FilmCard;

import com.welnolio.nfvideo.Data.FilmCard.FilmCardInfo2;
import com.welnolio.nfvideo.Engine.Business.Base.BusiParse;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessJsonParser;
import com.welnolio.nfvideo.Event.EventParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets the film card "get_film_card_id" (busi 201) with its share link, its counts kept in ResStateMgr:
 * event 182 with the card, or 183 (code 592: the card was deleted).
 */
public class BusiGetFilmCardInfo extends BusinessBase {
    public BusiGetFilmCardInfo() {
        super("filmcard/info", 182, 183);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        BusiParse.keepCounts(4, data.optString("film_list_id"), data);
        FilmCardInfo2 card = BusinessJsonParser.parseFilmCardInfo(data);
        card.shareUrl = data.optString("share_url");
        params.obj = card;
    }
}
