/*
 * Resource card with no image loading: createView inflates yf_model_u004 into this view and stores
 * the icon, type, name, author and publish time views in public fields. There are no setters, so
 * callers write to those fields directly, and setupViews adds nothing.
 */
package com.welnolio.nfvideo.UI.Views.UIModel.Model_U;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.UIModel.BaseModel;

public class Model_U004 extends BaseModel {

    public TextView typeView;
    public TextView nameView;
    public TextView authorView;
    public ImageView iconView;
    public TextView publishTimeView;

    public Model_U004(Context context) {
        super(context);
    }

    public Model_U004(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Model_U004(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View createView(Context context) {
        // Inflated with this as the root, so the lookups below search this view and createView
        // returns this.
        inflate(context, R.layout.yf_model_u004, this);

        iconView = findViewById(R.id.icon);
        typeView = findViewById(R.id.type);
        nameView = findViewById(R.id.name);
        authorView = findViewById(R.id.author);
        publishTimeView = findViewById(R.id.publish_time);
        return this;
    }

    @Override
    protected void setupViews() {

    }
}
