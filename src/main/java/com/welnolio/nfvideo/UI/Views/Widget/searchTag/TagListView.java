/*
 * Shows a wrapping set of tag labels, one TextView per string, and reports taps on them. setTags
 * clears both the child views and the tags list, then calls appendTag for each string. appendTag
 * records the string and builds its styled view, so the list and the children stay in the same
 * order. Each view sends its clicks to this view's onClick, which passes the tapped view and its
 * text to the listener set by setOnTagClickListener.
 */
package com.welnolio.nfvideo.UI.Views.Widget.searchTag;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.welnolio.nfvideo.R;
import com.yunfan.base.utils.DensityUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TagListView extends FlowLayout implements View.OnClickListener{

    /**
     * Holds the strings in the same order as the child tag views; setTags clears it together with
     * the views.
     */
    private final List<String> tags = new ArrayList<>();

    public TagListView(Context context) {
        super(context);
        initView();
    }

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TagListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
    }

    /**
     * Builds one single-line tag label whose text is cut with an ellipsis past ten ems. Its
     * padding is 16dp left and right and 3dp top and bottom, converted to pixels, and it is added
     * after the existing children.
     */
    private void createTagView(String tag){
        TextView tagTextView = new TextView(getContext());
        tagTextView.setText(tag);
        tagTextView.setTextColor(getContext().getResources().getColor(R.color.colorTextApp0));
        tagTextView.setBackgroundResource(R.drawable.search_history_tag_background_28);
        // getDimensionPixelSize already returns pixels, so the unit is px to keep the size from
        // being scaled a second time.
        tagTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.dimen_app_text_size_1));

        tagTextView.setEllipsize(TextUtils.TruncateAt.END);
        tagTextView.setMaxEms(10);
        tagTextView.setMaxLines(1);
        tagTextView.setPadding(DensityUtils.dip2px(getContext(), 16.0F),
                DensityUtils.dip2px(getContext(), 3.0F), DensityUtils.dip2px(getContext(), 16.0F), DensityUtils.dip2px(getContext(), 3.0F));
        // Clicks come back to this view's onClick rather than to a listener for each tag.
        tagTextView.setOnClickListener(this);
        this.addView(tagTextView);
    }

    private OnTagClickListener onTagClickListener;

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    /**
     * Null or empty input only empties the view. For ["a","b"], the old tags are dropped and two
     * new views are appended in that order.
     */
    public void setTags(String[] tags){
        if (tags == null || tags.length == 0){
            removeAllViews();
            this.tags.clear();
            return;
        }
        List<String> tagList = Arrays.asList(tags);
        removeAllViews();
        this.tags.clear();
        for (int i = 0; i < tagList.size(); i++) {
            appendTag(tagList.get(i));
        }
    }

    /**
     * Adds to the end without clearing, so appending the same string twice shows two identical
     * tags.
     */
    public void appendTag(String tag){
        tags.add(tag);
        createTagView(tag);
    }

    @Override
    public void onClick(View v) {
        // The text is read back from the clicked view, so the listener gets the shown string; with
        // no listener set, clicks do nothing.
        if (v instanceof TextView) {
            if (onTagClickListener != null) {
                onTagClickListener.onTagClick((TextView) v, ((TextView) v).getText()
                        .toString());
            }
        }
    }

    public interface OnTagClickListener {
        void onTagClick(TextView tagView, String string);
    }
}
