/*
 * Single-title row. createView inflates its own layout detached, adds it as a child with full
 * width and wrapped height, and keeps a reference to its title view. bindData or setTitle then
 * write the title.
 */
package com.welnolio.nfvideo.UI.Views.UIModel.Model_W;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.UIModel.BaseModel;

public class Model_W002 extends BaseModel {
    private TextView titleTv;

    public Model_W002(Context context) {
        super(context);
    }

    public Model_W002(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Model_W002(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View createView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated with a null root, so the layout params on the XML root are dropped; the
        // explicit params passed to addView below supply width and height instead.
        View rootView = layoutInflater.inflate(R.layout.view_w002, null);
        titleTv = rootView.findViewById(R.id.lbl_w002);
        this.addView(rootView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        return rootView;
    }

    @Override
    protected void setupViews() {

    }

    @Override
    public void bindData(Object data) {
        super.bindData(data);
        if (data instanceof String) {
            titleTv.setText(data.toString());
        }
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }
}
