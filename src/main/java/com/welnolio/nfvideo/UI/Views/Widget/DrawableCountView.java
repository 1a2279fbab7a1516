package com.welnolio.nfvideo.UI.Views.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An icon that can be checked (like, collect) with a count beside it.
 */
public class DrawableCountView extends LinearLayout {
    private final CheckBox checkBox;
    private final TextView countView;

    public DrawableCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        checkBox = new CheckBox(context);
        countView = new TextView(context);
        countView.setPadding((int) (4 * getResources().getDisplayMetrics().density), 0, 0, 0);
        addView(checkBox);
        addView(countView);
    }

    /** The icon: a drawable (usually a checked-state selector) resource. */
    public void setDrawable(int resId) {
        checkBox.setButtonDrawable(resId);
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }

    public void setCount(int count) {
        countView.setText(String.valueOf(count));
    }
}
