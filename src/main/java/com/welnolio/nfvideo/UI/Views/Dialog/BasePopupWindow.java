package com.welnolio.nfvideo.UI.Views.Dialog;

import android.view.View;
import android.widget.PopupWindow;

/**
 * A focusable popup over its content view. The constructor calls the view, data and listener
 * hooks; showing calls onShow, dismissing calls onHide and release. Each hook is empty here.
 */
public class BasePopupWindow extends PopupWindow {

    public BasePopupWindow(View contentView, int width, int height) {
        super(contentView, width, height, true);
        findViews();
        bindViews();
        initData();
        setListeners();
        bindListeners();
    }

    /** The view with this id in the content view, or null. */
    protected View findView(int id) {
        return getContentView().findViewById(id);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        onShow();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        onHide();
        release();
    }

    protected void findViews() {
    }

    protected void bindViews() {
    }

    protected void initData() {
    }

    protected void setListeners() {
    }

    protected void bindListeners() {
    }

    protected void onShow() {
    }

    protected void onHide() {
    }

    protected void release() {
    }
}
