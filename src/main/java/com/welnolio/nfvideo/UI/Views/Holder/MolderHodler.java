package com.welnolio.nfvideo.UI.Views.Holder;

import android.view.View;
import android.view.ViewGroup;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.UIModel.BaseModel;
import com.yunfan.base.widget.list.BaseRecyclerViewAdapter;

/**
 * A RecyclerView row made of one feed model (ModelFactory builds it): the row view is the model,
 * and the model's posters and cards report their clicks to the adapter's item click listener.
 */
public class MolderHodler extends BaseRecyclerViewAdapter.BaseViewHolder {
    /** The clickable parts of the feed models (B008, B013, F007, F001). */
    private static final int[] CLICK_IDS = {R.id.layout_b008_1, R.id.layout_b008_2, R.id.layout_b008_3,
            R.id.layout_b013_1, R.id.layout_b013_2, R.id.layout_f007_1, R.id.img_f001};

    public MolderHodler(View itemView) {
        super(itemView);
    }

    public void setModel(BaseModel model) {
        addClickParts(model);
    }

    /** Every part with a click id, also when a model holds several rows of one kind (Film6/7/9). */
    private void addClickParts(View view) {
        for (int id : CLICK_IDS) {
            if (view.getId() == id) {
                addClickView(view);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                addClickParts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
