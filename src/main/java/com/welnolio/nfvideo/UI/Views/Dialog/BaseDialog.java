package com.welnolio.nfvideo.UI.Views.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.welnolio.nfvideo.R;

/**
 * A dialog without a title on a dimmed, transparent window. When it is first shown it sets the
 * layout given to the constructor (if any) and calls the view hooks, then the listener hooks;
 * each hook is empty here.
 */
public class BaseDialog extends Dialog {
    private final int layoutId;

    public BaseDialog(Context context) {
        this(context, 0);
    }

    public BaseDialog(Context context, int layoutId) {
        super(context, R.style.style_ugc_dialog);
        this.layoutId = layoutId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        initView();
        initViews();
        bindListeners();
        bindClickListeners();
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void bindListeners() {
    }

    protected void bindClickListeners() {
    }
}
