/*
 * Dialog that shows the comment a given comment quotes, by its author's nickname and text, with a
 * reply button. setComment must be called before showDialog, since onCreateDialog reads
 * comment.refComment directly. showDialog and dismissDialog check isAdded so repeated calls do
 * nothing. The reply button hands the listener the comment that was set, not the quoted one, and
 * leaves the dialog open.
 */
package com.welnolio.nfvideo.UI.Activities.Common.Comment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.Data.Comment.CommentInfo;

/**
 * Shows the comment that a comment replies to (its refComment) in full, with a reply button that
 * hands the comment to the CommentRefListener.
 */
public class CommentRefDialogFragment extends DialogFragment {

    /**
     * Told which comment the user chose to reply to from this dialog.
     */
    public interface CommentRefListener {
        void onReply(CommentInfo data);
    }

    /**
     * The quoting comment; a null value at onCreate turns dialog showing off.
     */
    private CommentInfo comment;
    private CommentRefListener listener;

    /** The comment whose refComment is shown. */
    public void setComment(CommentInfo comment) {
        this.comment = comment;
    }

    public void setRefListener(CommentRefListener listener) {
        this.listener = listener;
    }

    /**
     * Skips show when the fragment is already added, so a double tap cannot add it twice.
     */
    public void showDialog(FragmentManager manager) {
        if (!isAdded()) {
            show(manager, "comment_ref_dialog");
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
        // Restored by the system without its comment and listener: shown no more.
        if (comment == null) {
            setShowsDialog(false);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.style_ugc_dialog);
        dialog.setContentView(R.layout.yf_dialog_comment_ref);
        // comment must have a non-null refComment here; its user and text fill the two labels.
        CommentInfo ref = comment.refComment;
        ((TextView) dialog.findViewById(R.id.comment_ref_name)).setText(ref.user.nickName);
        ((TextView) dialog.findViewById(R.id.comment_ref_content)).setText(ref.comment);
        dialog.findViewById(R.id.comment_ref_reply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the quoting comment, so the caller decides whom the reply targets.
                    listener.onReply(comment);
                }
            }
        });
        return dialog;
    }
}
