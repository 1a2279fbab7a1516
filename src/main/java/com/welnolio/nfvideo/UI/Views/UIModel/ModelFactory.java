/*
 * Maps a layout name string to a newly created BaseModel. createHolder wraps the model in a
 * MolderHodler, while createModel returns the bare model. Each call builds a fresh instance. Any
 * name without a matching case, such as TRAILERS_FIVE, TRAILERS_SIX, ADS_TWO or ADS_THREE, yields
 * null.
 */
package com.welnolio.nfvideo.UI.Views.UIModel;

import android.content.Context;

import com.welnolio.nfvideo.UI.Views.Holder.MolderHodler;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_F.Model_F007;

public class ModelFactory {
    public static final String FILM_THREE = "film_three";
    public static final String FILM_FOUR = "film_four";
    public static final String FILM_SIX = "film_six";
    public static final String FILM_SEVEN = "film_seven";
    public static final String FILM_NINE = "film_nine";

    public static final String TRAILERS_FOUR = "trailers_four";
    public static final String TRAILERS_FIVE = "trailers_five";
    public static final String TRAILERS_SIX = "trailers_six";

    public static final String ADS_ONE = "ads_one";
    public static final String ADS_TWO = "ads_two";
    public static final String ADS_THREE = "ads_three";

    /**
     * A switch on a null String throws NullPointerException. An unknown name returns null, so
     * callers must check the result.
     */
    public static MolderHodler createHolder(Context context, String modelName) {
        MolderHodler holder = null;
        BaseModel model = null;
        switch (modelName) {
            case FILM_THREE: {
                model = new ModelFilm3(context);
                break;
            }
            // FILM_FOUR and TRAILERS_FOUR fall through to the same case and produce the same
            // ModelFilm4 layout.
            case FILM_FOUR:
            case TRAILERS_FOUR: {
                model = new ModelFilm4(context);
                break;
            }
            case FILM_SIX: {
                model = new Film6Model(context);
                break;
            }
            case FILM_SEVEN: {
                model = new Film7Model(context);
                break;
            }
            case FILM_NINE: {
                model = new Film9Model(context);
                break;
            }
            case ADS_ONE: {
                model = new Model_F007(context);
                break;
            }
            default:
                break;
        }
        // A holder is created only when a case matched. Otherwise the initial null is returned.
        if (null != model) {
            holder = new MolderHodler(model);
            holder.setModel(model);
        }
        return holder;
    }

    /**
     * Only FILM_THREE produces a model here; every other name returns null, and a null name throws
     * NullPointerException.
     */
    public static BaseModel createModel(Context context, String modelName) {
        BaseModel model = null;
        switch (modelName) {
            case FILM_THREE: {
                model = new ModelFilm3(context);
                break;
            }
            default:
                break;
        }
        return model;
    }
}
