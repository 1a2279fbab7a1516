package com.welnolio.nfvideo.UI.Activities.Common.Comment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.welnolio.nfvideo.R;

/**
 * The input box for writing a comment, or a reply to the comment refCid. Send hands the text to
 * the CommentSendListener and keeps the send button off until resetSendState; every change of the
 * text goes to the CommentDraftListener under the refCid it was typed for.
 */
public class CommentDialogFragment extends DialogFragment implements TextWatcher, View.OnClickListener {

    public interface CommentSendListener {
        void onSend(String content, String refCid);
    }

    public interface CommentDraftListener {
        void onDraftChanged(String id, String words);
    }

    private Context context;
    private CommentSendListener sendListener;
    private CommentDraftListener draftListener;
    private String refCid = "";
    private String replyName = "";
    private String hint;
    private String draft = "";
    private EditText input;
    private View sendButton;

    /** The page the dialog is shown on. */
    public void setActivity(Context context) {
        this.context = context;
    }

    public void setSendListener(CommentSendListener listener) {
        sendListener = listener;
    }

    public void setDraftListener(CommentDraftListener listener) {
        draftListener = listener;
    }

    /** The hint of a new comment (not of a reply). */
    public void setHint(String hint) {
        this.hint = hint;
    }

    /** Opens the input for a comment (refCid "") or a reply to refCid by nickName. */
    public void showDialog(FragmentManager manager, String refCid, String nickName) {
        this.refCid = refCid;
        replyName = nickName;
        if (!isAdded()) {
            show(manager, "comment_dialog");
        }
    }

    public void setDraft(String words) {
        draft = words;
        if (input != null) {
            input.setText(words);
        }
    }

    public void clearContent() {
        setDraft("");
    }

    /** Turns the send button back on after a send has been answered. */
    public void resetSendState() {
        if (sendButton != null) {
            sendButton.setEnabled(true);
        }
    }

    public void dismissDialog() {
        if (isAdded()) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored by the system without its page and listeners: shown no more.
        if (context == null) {
            setShowsDialog(false);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(context, R.style.style_ugc_dialog);
        dialog.setContentView(R.layout.yf_dialog_comment);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        input = dialog.findViewById(R.id.comment_input);
        sendButton = dialog.findViewById(R.id.comment_send);
        input.setText(draft);
        input.setSelection(draft.length());
        if (!TextUtils.isEmpty(replyName)) {
            input.setHint(getString(R.string.comment_reply_hint, replyName));
        } else if (hint != null) {
            input.setHint(hint);
        }
        input.addTextChangedListener(this);
        sendButton.setOnClickListener(this);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        String content = input.getText().toString().trim();
        if (content.length() > 0 && sendListener != null) {
            sendButton.setEnabled(false);
            sendListener.onSend(content, refCid);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        draft = s.toString();
        if (draftListener != null) {
            draftListener.onDraftChanged(refCid, draft);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
