/*
 * Binds CuriousnessInfo entries into ModelQuestionAndAnswerItem_W011 row views for a recycler
 * list. onCreateHolder builds the view and wraps it in ItemHolder, which registers the question
 * and answer parts as click targets. bindViewHolder hands the entry to the view and fills a count
 * line from ResStateManager, hiding the answer part when there are no answers. The item count adds
 * an optional header and footer to the data rows.
 */
package com.welnolio.nfvideo.UI.Activities.Curiousness;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.Data.Curiousness.CuriousnessInfo;
import com.welnolio.nfvideo.Data.ResState.ResStateManager;
import com.welnolio.nfvideo.UI.Utils.CountFormatter;
import com.welnolio.nfvideo.UI.Utils.UiLogger;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_W.ModelQuestionAndAnswerItem_W011;
import com.yunfan.base.widget.list.BaseRecyclerViewAdapter;

import java.util.Map;

/**
* QAListAdapter 问答列表适配器
 */
public class QAListAdapter extends BaseRecyclerViewAdapter<CuriousnessInfo> {
    /**
     * Looked up by name in the constructor; bindViewHolder reads answer and follow counts from it.
     */
    ResStateManager resStateMgr;
    private Map<String,Boolean> likeMap;

    public QAListAdapter(Context context) {
        super(context);
        this.context = context;
        resStateMgr = (ResStateManager) FilmtalentApplication.queryPlugin("ResStateMgr");
    }

    @Override
    protected void bindViewHolder(BaseViewHolder holder, CuriousnessInfo data) {
        // Null data or a null holder leaves the row as it was last bound.
        if (data == null || holder == null) {
            return;
        }
        UiLogger.debug("","" +dataList);
        if (holder instanceof ItemHolder){
            ItemHolder itemHolder = (ItemHolder) holder;
            ModelQuestionAndAnswerItem_W011 item = itemHolder.itemModel;
            item.setCuriousnessInfo(data);

            // Counts come from resStateMgr, keyed by 15 and the item id, not from the CuriousnessInfo
            // itself.
            int answerCnt = resStateMgr.getAnswerCount(15, data.curiousnessId);
            int attTopicCnt = resStateMgr.getFollowCount(15, data.curiousnessId);
            // Both counts go through CountFormatter into one line. The answer part is hidden at
            // zero or fewer answers and shown otherwise, which also restores it on a reused row
            // that had it hidden.
            item.setSameQuestionAndAnswerCntText("回答 " +CountFormatter.formatCount(answerCnt) + " · 关注此问题 "+CountFormatter.formatCount(attTopicCnt));
            if (answerCnt <= 0) {
                item.answerItem.setVisibility(View.GONE);
            } else {
                item.answerItem.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected BaseViewHolder onCreateHolder(ViewGroup parent, int type) {
        return new ItemHolder(new ModelQuestionAndAnswerItem_W011(context));
    }

    @Override
    public int getItemCount() {
        // Data rows, plus one for a header view and one for a footer only while showFooter is set;
        // 5 entries with a header and a visible footer give 7.
        int cnt = 0;
        cnt += (dataList == null) ? 0 : dataList.size();
        cnt += (headerView != null ? 1 : 0);
        cnt += (footerView != null && showFooter ? 1 : 0);
        return cnt == 0 ? 0 : cnt;
    }

    @Override
    protected int getViewType(int position) {
        // Every position reports type 0, and onCreateHolder ignores the type, building an
        // ItemHolder each time.
        return 0;
    }

    public void setLikeMap(Map<String, Boolean> likeMap) {
        this.likeMap = likeMap;

    }

    /**
     * Shows the formatted count only when it is positive, and blank text for zero or below.
     */
    private void setCountText(TextView tv, int count) {
        if (count > 0) {
            tv.setText(CountFormatter.formatCount(count));
        } else {
            tv.setText("");
        }
    }

    /**
     * Keeps the row view cast to its concrete type so bindViewHolder can reach its parts.
     */
    private class ItemHolder extends BaseViewHolder {
        ModelQuestionAndAnswerItem_W011 itemModel;

        public ItemHolder(View itemview) {
            super(itemview);
            // The cast holds because onCreateHolder() always passes a
            // ModelQuestionAndAnswerItem_W011.
            itemModel = (ModelQuestionAndAnswerItem_W011) itemview;

            // Set once at creation, so every row shows the gray band; the answer and question
            // parts are registered through the base holder's addClickView.
            itemModel.bandGrayView.setVisibility(View.VISIBLE);
            addClickView(itemModel.answerItem);
            addClickView(itemModel.questionItem);
        }
    }
}
