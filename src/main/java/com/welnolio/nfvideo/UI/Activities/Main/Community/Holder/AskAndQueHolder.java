/*
 * Holds the question-and-answer block of a community row, found by id inside the row view.
 */
package com.welnolio.nfvideo.UI.Activities.Main.Community.Holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.UIModel.ModelQuestionAndAnswerInCommunity;

/**
 * 社区问答区
 */
public class AskAndQueHolder  extends RecyclerView.ViewHolder {

    private ModelQuestionAndAnswerInCommunity questionAnswerView;

    public AskAndQueHolder(View itemView) {
        super(itemView);
        // Throws ClassCastException if the layout puts a view of another type at this id.
        questionAnswerView = (ModelQuestionAndAnswerInCommunity) itemView.findViewById(R.id.yliaaq_model_ask_and_answer);
    }
}
