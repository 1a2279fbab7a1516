/*
 * Renders a reminder that a followed question has a new answer: a tip row with a title and a time,
 * above the question text. createView sets a default title. setMessageInfo then replaces that
 * title with the reminder's own and fills the time and the question.
 */
package com.welnolio.nfvideo.UI.Views.UIModel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.welnolio.nfvideo.Data.Comment.RemindInfo;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Utils.CountFormatter;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_W.Model_W010;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_W.Model_W013;

public class ModelRemind extends BaseModel {
    public Model_W010 remindTip;
    public Model_W013 questionItem;

    public ModelRemind(Context context) {
        super(context);
    }

    public ModelRemind(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ModelRemind(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View createView(Context context) {
        View.inflate(this.context, R.layout.yf_model_remind, this);
        remindTip = findViewById(R.id.ymr_w010);
        questionItem = findViewById(R.id.ymr_w013);
        // Default title shown until setMessageInfo supplies one.
        remindTip.titleTv.setText("您所关注的问题有新的回答");
        return this;
    }

    @Override
    protected void setupViews() {

    }

    public void setMessageInfo(RemindInfo remindInfo) {
        // remindInfo is read without a check and must be non-null.
        setTime(remindInfo.time);
        remindTip.titleTv.setText(remindInfo.title);
        setQuestion(remindInfo.content);
    }

    public void setTime(long time){
        // The time goes into the tip's content view, formatted by CountFormatter.formatTime.
        remindTip.contentTv.setText(CountFormatter.formatTime(time));
    }

    public void setQuestion(String question){
        questionItem.setContent(question);
    }
}
