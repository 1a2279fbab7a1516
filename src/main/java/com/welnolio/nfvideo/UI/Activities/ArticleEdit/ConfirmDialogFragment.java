/*
 * Shows a centred, title-less confirm dialog with a hint line and two buttons, and forwards button
 * taps to an optional ConfirmDialogListener. Texts can be set before or after the dialog exists.
 * Each setter stores its string and also updates the view once onCreateDialog has bound it, and
 * onCreateDialog applies any stored non-empty text. A button tap does not dismiss the dialog; that
 * is left to the callback.
 */
package com.welnolio.nfvideo.UI.Activities.ArticleEdit;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.Engine.Core.EngineManager2;
import com.welnolio.nfvideo.Event.EventListener;
import com.welnolio.nfvideo.Event.EventManager2;
import com.welnolio.nfvideo.Event.EventParams;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Utils.UiLogger;

public class ConfirmDialogFragment extends DialogFragment implements View.OnClickListener ,EventListener{
    private EventManager2 eventManager;
    private EngineManager2 engineManager;
    private TextView hintView;
    private TextView leftButton;
    private TextView rightButton;
    private String hintText;
    private String leftText;
    private String rightText;

    private ConfirmDialogListener callback;
    private boolean autoShow = false;

    public interface ConfirmDialogListener{
        void onLeftClick();
        void onRightClick();
    }

    /**
     * Android recreates fragments through this public no-argument constructor, so the managers are
     * looked up here rather than passed in.
     */
    public ConfirmDialogFragment(){
        UiLogger.debug("22", "FilmListDialogFragment 构造");
        eventManager = (EventManager2)FilmtalentApplication.queryPlugin( "EVENT_MGR" );
        engineManager = (EngineManager2)FilmtalentApplication.queryPlugin("ENGINE_MGR");
    }

    @Override
    public void onResume() {
        UiLogger.debug("22", "onResume");
        super.onResume();
        // dismiss() is called here only when autoShow is true.
        if(autoShow){
            dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        UiLogger.debug("22", "onPause");
    }

    @Override
    public void onDestroy() {
        UiLogger.debug("22", "onDestroy");
        super.onDestroy();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        UiLogger.debug("22", "onCreateDialog");
        // The dialog cannot be cancelled by touching outside it. It closes through dismiss, the
        // back key, or the autoShow check in onResume.
        Dialog dialog = new Dialog(getActivity() , R.style.style_ugc_dialog1);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.yf_confirm_dialog);
        dialog.setCanceledOnTouchOutside(false);
        leftButton = dialog.findViewById(R.id.ycd_tv_left);
        rightButton = dialog.findViewById(R.id.ycd_tv_right);
        hintView = dialog.findViewById(R.id.ycd_tv_hint);
        // Empty or null stored texts leave the default text from the layout in place.
        if(!TextUtils.isEmpty(hintText)){
            hintView.setText(hintText);
        }
        if(!TextUtils.isEmpty(leftText)){
            leftButton.setText(leftText);
        }
        if(!TextUtils.isEmpty(rightText)){
            rightButton.setText(rightText);
        }
        leftButton.setOnClickListener(buttonListener);
        rightButton.setOnClickListener(buttonListener);
        initEvents(dialog);
        Window window = dialog.getWindow();
        // The window wraps its content and is centred on screen, with a fade animation style.
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
        window.setWindowAnimations(R.style.Popup_Animation_Fade);		// -----> 动画
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Replaces the window background with a fully transparent colour, so only the layout's own
        // views are drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initEvents(Dialog dialog){
        UiLogger.debug("22", "initEvents");
    }
    /**
     * Safe to call before onCreateDialog: the text is kept and applied when the views are bound.
     */
    public void setHintText(String message){
        hintText = message;
        if(hintView != null){
            hintView.setText(message);
        }
    }
    public void setLeftText(String message){
        leftText = message;
        if(leftButton != null){
            leftButton.setText(message);
        }
    }
    public void setRightText(String message){
        rightText = message;
        if(rightButton != null){
            rightButton.setText(message);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.film_list_iv:
            {
                dismiss();
                break;
            }

        }
    }


    @Override
    public void EventNotify(int nEventID, EventParams param) {
        // Returns at once when the fragment is not attached to a context.
        if( getContext() == null ) return;


    }
    /**
     * A null callback is allowed; button taps then do nothing.
     */
    public void setCallback(ConfirmDialogListener handleCallBack){
        callback = handleCallBack;
    }
    /**
     * Routes each button to its callback method by view id.
     */
    private View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch(v.getId()){
                case R.id.ycd_tv_left:{
                    if(callback != null){
                        callback.onLeftClick();
                    }
                    break;
                }
                case R.id.ycd_tv_right:{
                    if(callback != null){
                        callback.onRightClick();
                    }
                    break;
                }
            }
        }
    };
}
