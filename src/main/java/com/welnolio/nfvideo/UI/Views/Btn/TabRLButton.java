package com.welnolio.nfvideo.UI.Views.Btn;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnolio.nfvideo.R;

/**
 * One entry row of the "me" page: icon and caption on the left, a sub caption (a count or a
 * state) on the right. Icon and caption come from the layout (app:rlbIcon, app:rlbCaption).
 */
public class TabRLButton extends LinearLayout {
    private final TextView subCaptionView;

    public TabRLButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad / 2, pad, pad / 2);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabRLButton);
        ImageView icon = new ImageView(context);
        icon.setImageDrawable(a.getDrawable(R.styleable.TabRLButton_rlbIcon));
        TextView caption = new TextView(context);
        caption.setText(a.getString(R.styleable.TabRLButton_rlbCaption));
        caption.setTextSize(15);
        caption.setPadding(pad / 2, 0, 0, 0);
        a.recycle();
        subCaptionView = new TextView(context);
        subCaptionView.setTextSize(13);
        addView(icon);
        addView(caption, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(subCaptionView);
    }

    public void setmSubCaptionColor(int color) {
        subCaptionView.setTextColor(color);
    }

    public void setmSubCaptionTextView(String text) {
        subCaptionView.setText(text);
    }
}
