/*
 * Holds a community recommendation row: a subtitle, two column items and a "show all" text. All
 * are found by id in the row view and exposed as public fields for the adapter to fill.
 */
package com.welnolio.nfvideo.UI.Activities.Main.Community.Holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_U.ModelColumnItem_U009;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_W.ModelSubTitle_W005;

/**
 * 社区推荐标题区域
 */
public class ColumnHolder extends RecyclerView.ViewHolder {
    public ModelSubTitle_W005 subTitleView;
    public ModelColumnItem_U009 firstColumnItem;
    public ModelColumnItem_U009 secondColumnItem;
    public TextView showAllText;

    public ColumnHolder(View itemView) {
        super(itemView);
        //标题区域
        subTitleView= (ModelSubTitle_W005) itemView.findViewById(R.id.ylicm_sub_title);
        firstColumnItem= (ModelColumnItem_U009) itemView.findViewById(R.id.ylicm_column_item1);
        // The generic findViewById infers the field's type, so no cast is written, but a view of
        // another type at this id still fails with ClassCastException.
        secondColumnItem= itemView.findViewById(R.id.ylicm_column_item2);
        showAllText= itemView.findViewById(R.id.ylicm_show_all_tv);
    }
}
