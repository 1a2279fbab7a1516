/*
 * Film info row showing a name and one line that holds either a release year with a city or an
 * upload note. setDateAndLocation and setDataMemedia write the same view, so whichever is called
 * last wins.
 */
package com.welnolio.nfvideo.UI.Views.UIModel.Model_W;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.UIModel.BaseModel;

public class Model_W009 extends BaseModel {
    private TextView filmNameTv;
    private TextView dateLocationTv;

    public Model_W009(Context context) {
        super(context);
    }

    public Model_W009(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Model_W009(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View createView(Context context) {
        View.inflate(this.context, R.layout.yf_model_w009, this);
        filmNameTv = findViewById(R.id.film_name);
        dateLocationTv = findViewById(R.id.film_date_location);
        return this;
    }

    @Override
    protected void setupViews() {

    }

    public void setFilm_name(String name) {
        filmNameTv.setText(name);
    }


    public void setDateAndLocation(String year, String formatCity) {
        // If either part is null, nothing is written and the previous text stays.
        if (year == null || formatCity == null) {
            return;
        }
        // An empty city shows the year alone; otherwise year Y and city C produce Y / C上映.
        if (TextUtils.isEmpty(formatCity)) {
            dateLocationTv.setText(year);
        } else {
            dateLocationTv.setText(year + " / " + formatCity + "上映");
        }
    }

    public void setDataMemedia(String memedia) {
        // A null value leaves the line as it was; a value M becomes M上传.
        if (memedia != null) {
            dateLocationTv.setText(memedia + "上传");
        }
    }

}
