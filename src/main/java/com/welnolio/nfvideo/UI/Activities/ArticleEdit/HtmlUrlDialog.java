/*
 * A dialog that asks for a web address and hands the typed text to a Callback when OK is pressed.
 * initView sets the layout and the field before bindListeners attaches its handlers. A text
 * watcher keeps OK enabled only while the field holds text.
 */
package com.welnolio.nfvideo.UI.Activities.ArticleEdit;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.Dialog.BaseDialog;

public class HtmlUrlDialog extends BaseDialog {

    private EditText htmlUrlEdit;

    HtmlUrlDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.yf_dialog_article_third_html);
        htmlUrlEdit = findViewById(R.id.edit_copy_third_http);
    }

    @Override
    protected void bindListeners() {
        // Each button gets its own ClickHandler instance, and both route by view id.
        findViewById(R.id.btn_cancle).setOnClickListener(new ClickHandler());
        findViewById(R.id.btn_ok).setOnClickListener(new ClickHandler());
        htmlUrlEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The field is re-read after every edit. Any non-empty text, even spaces only,
                // enables OK, and clearing the field disables it.
                String content = htmlUrlEdit.getText().toString();
                if (!content.isEmpty()) {
                    findViewById(R.id.btn_ok).setEnabled(true);
                } else {
                    findViewById(R.id.btn_ok).setEnabled(false);
                }
            }
        });
    }

    private class ClickHandler implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_cancle:
                    dismiss();
                    break;
                case R.id.btn_ok:
                    // The text is passed as typed, with no trimming or checks. The dialog closes
                    // after the callback returns.
                    String htmlUrl = htmlUrlEdit.getText().toString();
                    callback.onConfirm(htmlUrl);
                    dismiss();
                    break;
            }
        }
    }

    /**
     * This must be set before OK can be tapped, because onClick calls it directly.
     */
    private Callback callback;
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onConfirm(String url);
    }

}
