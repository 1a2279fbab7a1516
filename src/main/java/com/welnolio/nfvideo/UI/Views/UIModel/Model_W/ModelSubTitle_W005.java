/*
 * Subtitle row. createView inflates the layout into this view, and getViews then caches the title
 * and "more" text views, which setTitle fills. moreTv is only exposed as a public field; this
 * class sets no text or listener on it.
 */
package com.welnolio.nfvideo.UI.Views.UIModel.Model_W;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.UIModel.BaseModel;

public class ModelSubTitle_W005 extends BaseModel {
    public TextView titleTv;
    public TextView moreTv;

    public ModelSubTitle_W005(Context context) {
        super(context);
    }

    public ModelSubTitle_W005(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ModelSubTitle_W005(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindBaseData(BaseData data) {

    }

    @Override
    protected void setupViews() {

    }

    private void getViews() {
        titleTv = findViewById(R.id.ymst_title_tv);
        moreTv = findViewById(R.id.ymst_more_tv);
    }

    @Override
    protected View createView(Context context) {
        View.inflate(context, R.layout.yf_model_sub_title, this);
        // Must come after the inflate, because the lookups only find children that are already
        // attached.
        getViews();
        return this;
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    /**
     * Takes a string resource id and resolves it through the context's resources; an unknown id
     * throws Resources.NotFoundException.
     */
    public void setTitle(int title) {
        String titleStr = this.context.getResources().getString(title);
        titleTv.setText(titleStr);
    }
}
