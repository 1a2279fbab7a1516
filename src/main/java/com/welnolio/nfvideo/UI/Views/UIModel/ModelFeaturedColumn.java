/*
 * Module card with a fixed title, up to two column items and a show-all link. bindColumns stores
 * the column list and an end-of-list flag, then calls updateColumns, which turns them into
 * visibility and content. Items beyond the second are never displayed.
 */
package com.welnolio.nfvideo.UI.Views.UIModel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.welnolio.nfvideo.Data.Column.ColumnInfo;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_U.ModelColumnItem_U009;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_W.ModelSubTitle_W005;

import java.util.List;

public class ModelFeaturedColumn extends BaseModel {
    public ModelSubTitle_W005 subTitleView;
    public ModelColumnItem_U009 firstColumnView, secondColumnView;
    public TextView showAllText;
    private List<ColumnInfo> columnList;
    /**
     * Defaults to true, but bindColumns always overwrites it before updateColumns reads it.
     */
    private boolean listEnded = true;

    public ModelFeaturedColumn(Context context) {
        super(context);
    }

    public ModelFeaturedColumn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ModelFeaturedColumn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View createView(Context context) {
        inflate(context, R.layout.yf_list_item_column_module, this);
        subTitleView = findViewById(R.id.ylicm_sub_title);
        firstColumnView = findViewById(R.id.ylicm_column_item1);
        secondColumnView = (ModelColumnItem_U009) findViewById(R.id.ylicm_column_item2);
        showAllText = findViewById(R.id.ylicm_show_all_tv);
        // The subtitle's more link is hidden once at inflation, and this class never shows it
        // again.
        subTitleView.moreTv.setVisibility(GONE);
        subTitleView.setTitle("专栏");
        return this;
    }

    @Override
    protected void setupViews() {

    }

    private void updateColumns() {
        // A null list changes nothing, so the views stay as last bound.
        if (columnList != null) {
            // The size picks the visible items: 0 hides both, 1 shows only the first, and 2 or
            // more show both.
            switch (columnList.size()) {
                case 0:
                    firstColumnView.setVisibility(GONE);
                    secondColumnView.setVisibility(GONE);
                    break;
                case 1:
                    firstColumnView.setVisibility(VISIBLE);
                    secondColumnView.setVisibility(GONE);
                    break;
                default:
                    firstColumnView.setVisibility(VISIBLE);
                    secondColumnView.setVisibility(VISIBLE);
                    break;
            }
            // Only indices 0 and 1 are bound. With 5 columns the loop still walks all five, but
            // the last three are ignored.
            for (int i = 0; i < columnList.size(); i++) {
                if (i == 0) {
                    firstColumnView.setColumnInfo(columnList.get(i));
                } else if (i == 1) {
                    secondColumnView.setColumnInfo(columnList.get(i));
                }
            }

            // Show-all is visible only when the caller reports that the list has not ended.
            if (listEnded) {
                showAllText.setVisibility(GONE);
            } else {
                showAllText.setVisibility(VISIBLE);
            }

        }
    }

    public void bindColumns(List<ColumnInfo> columns, boolean endOfList) {
        this.columnList = columns;
        listEnded = endOfList;
        updateColumns();
    }
}
