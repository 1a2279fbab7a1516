package com.welnolio.nfvideo.UI.Activities.ArticleDetails;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.Dialog.BaseDialog;

/**
 * Asks for the reason of a complaint (about an article, a comment, a video, ...). Submit closes
 * the dialog and hands the typed text to the ComplaintListener; cancel only closes it.
 */
public class ComplaintDialog extends BaseDialog implements View.OnClickListener {

    public interface ComplaintListener {
        void onComplaint(String comment);
    }

    private ComplaintListener listener;

    public ComplaintDialog(Context context) {
        super(context, R.layout.yf_dialog_complaint);
    }

    public void setComplaintListener(ComplaintListener listener) {
        this.listener = listener;
    }

    @Override
    protected void bindClickListeners() {
        findViewById(R.id.complaint_cancel).setOnClickListener(this);
        findViewById(R.id.complaint_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.complaint_submit && listener != null) {
            listener.onComplaint(((EditText) findViewById(R.id.complaint_input)).getText().toString());
        }
    }
}
