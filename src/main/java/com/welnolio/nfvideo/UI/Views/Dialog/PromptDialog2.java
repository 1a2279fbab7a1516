package com.welnolio.nfvideo.UI.Views.Dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welnolio.nfvideo.R;

/**
 * Asks the user to confirm an action (by default a deletion) with cancel and OK buttons. Either
 * button closes the dialog and then tells the listener.
 */
public class PromptDialog2 extends BaseDialog implements View.OnClickListener {

    public interface PromptDialogListener {
        void onConfirm();

        void onCancel();
    }

    private PromptDialogListener listener;
    private int messageId = R.string.uiframe_prompt_delete;

    public PromptDialog2(Context context) {
        super(context, R.layout.base_prompt_dialog);
    }

    public void setPromptListener(PromptDialogListener listener) {
        this.listener = listener;
    }

    /** Replaces the default question; call before show. */
    public void setMessage(int resId) {
        messageId = resId;
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.base_prompt_message)).setText(messageId);
    }

    @Override
    protected void bindClickListeners() {
        findViewById(R.id.base_prompt_cancel).setOnClickListener(this);
        findViewById(R.id.base_prompt_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.base_prompt_confirm) {
            listener.onConfirm();
        } else {
            listener.onCancel();
        }
    }
}
