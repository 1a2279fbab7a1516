/*
 * Lists question-and-answer items; each row is built in code as a ModelQuestionAndAnswerItem_W011.
 * The row is given its CuriousnessInfo and a line with the formatted answer and follow counts. The
 * answer area is hidden for questions without answers. Header and footer rows are counted even
 * when the data list is empty, and clicks are registered on the question and answer areas rather
 * than on the whole row.
 */
package com.welnolio.nfvideo.UI.Activities.FilmLib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welnolio.nfvideo.Data.Curiousness.CuriousnessInfo;
import com.welnolio.nfvideo.UI.Utils.CountFormatter;
import com.welnolio.nfvideo.UI.Utils.UiLogger;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_W.ModelQuestionAndAnswerItem_W011;
import com.yunfan.base.widget.list.BaseRecyclerViewAdapter;

import java.util.Map;

public class QAListAdapter extends BaseRecyclerViewAdapter<CuriousnessInfo> {
    private Map<String, Boolean> likeMap;

    public QAListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void bindViewHolder(BaseRecyclerViewAdapter.BaseViewHolder holder, CuriousnessInfo data) {
        if (data == null || holder == null) {
            return;
        }
        UiLogger.debug("", "" + dataList);

        if (holder instanceof QAViewHolder) {
            QAViewHolder qaHolder = (QAViewHolder) holder;
            ModelQuestionAndAnswerItem_W011 modelQuestionAndAnswerItem = qaHolder.qaItemView;
            modelQuestionAndAnswerItem.setCuriousnessInfo(data);
            // Both counts pass through CountFormatter.formatCount before being joined into the
            // fixed label text.
            modelQuestionAndAnswerItem.setSameQuestionAndAnswerCntText("回答 " + CountFormatter.formatCount(data.answerCount) + " · 关注此问题 " + CountFormatter.formatCount(data.followCount));

            // Both branches set visibility because holders are reused; without the VISIBLE branch,
            // a row recycled from a zero-answer question would keep its answer area hidden. A
            // count of zero or less hides it.
            if(data.answerCount <= 0){
                modelQuestionAndAnswerItem.answerItem.setVisibility(View.GONE);
            }else{
                modelQuestionAndAnswerItem.answerItem.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected BaseRecyclerViewAdapter.BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // The row view is created in code, not inflated, and becomes the holder's item view.
        return new QAViewHolder (new ModelQuestionAndAnswerItem_W011(context));
    }

    @Override
    protected int getViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        int itemCount = dataList == null ? 0 : dataList.size();
        if (headerView != null) {
            itemCount++;
        }
        if (footerView != null && showFooter) {
            itemCount++;
        }
        // Header and footer are added before this check, so an empty list with a header still
        // gives 1; 0 comes back only when there is nothing to show.
        if (itemCount == 0) {
            return 0;
        }
        return itemCount;
    }

    public void setLikeMap(Map<String, Boolean> likeMap) {
        this.likeMap = likeMap;
    }

    private void setCountText(TextView tv, int cnt) {
        // Only a positive count is printed; zero or less clears the text instead of showing "0".
        if (cnt > 0) {
            tv.setText(CountFormatter.formatCount(cnt));
        } else {
            tv.setText("");
        }
    }

    private class QAViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {
        ModelQuestionAndAnswerItem_W011 qaItemView;

        public QAViewHolder(View itemView) {
            super(itemView);
            // The cast holds because onCreateHolder always passes this view type; the question and
            // answer areas are then registered as separate click targets.
            this.qaItemView = (ModelQuestionAndAnswerItem_W011)itemView;
            qaItemView.bandGrayView.setVisibility(View.VISIBLE);
            addClickView(qaItemView.answerItem);
            addClickView(qaItemView.questionItem);
        }
    }
}
