package com.welnolio.nfvideo.UI.Views.Holder;

import android.view.View;

import com.welnolio.nfvideo.UI.Views.UIModel.BaseModel;
import com.yunfan.base.widget.list.adapter.ViewHolder;

/**
 * A list row made of one model view. model may be null (a placeholder row); then binding does
 * nothing.
 */
public class ModelHolder extends ViewHolder {
    private final BaseModel model;

    public ModelHolder(View itemView, BaseModel model) {
        super(itemView);
        this.model = model;
    }

    public void bindData(Object data, int position) {
        if (model != null) {
            model.bindDataAt(data, position);
        }
    }
}
