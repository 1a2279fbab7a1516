/*
 * Option dialog pinned to the top of the screen with up to three text rows, built as a
 * DialogFragment. Text, visibility and selected state live in fields, so the setters work before
 * the dialog exists. onCreateDialog builds the views and replays the stored values through the
 * same setters. From then on each setter updates both the field and the live view. A row click
 * reports the view and its option number to the registered OptionCallback and then dismisses the
 * dialog.
 */
package com.welnolio.nfvideo.UI.Views.UIModel.Model_N;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.welnolio.nfvideo.R;

public class Model_N008 extends DialogFragment {

    /**
     * 第一个选项
     */
    public static final int OPTION_1 = 1;

    /**
     * 第二个选项
     */
    public static final int OPTION_2 = 2;

    /**
     * 第三个选项
     */
    public static final int OPTION_3 = 3;


    /**
     * Set through setCallback, either before or after showing, because the listener reads this
     * field only at click time.
     */
    private OptionCallback callback;

    private String option1Text = "";
    private String option2Text = "";
    private String option3Text = "";

    /**
     * All rows start hidden, so a row appears only after setOptionVisible is called with true for
     * it.
     */
    private boolean option1Visible = false;
    private boolean option2Visible = false;
    private boolean option3Visible = false;

    /**
     * 0 matches no option constant, so by default no row is selected.
     */
    private int selectedOption = 0;


    /**
     * Null until onCreateDialog runs; every setter checks them before touching a view.
     */
    private TextView option1View;
    private TextView option2View;
    private TextView option3View;


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requestWindowFeature has to come before setContentView, or the dialog rejects the
        // feature request.
        final Dialog dialog = new Dialog(getActivity(), R.style.style_option_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.yf_dialog_option);
        // Touching outside cancels the dialog without calling the callback.
        dialog.setCanceledOnTouchOutside(true);
        option1View = dialog.findViewById(R.id.tv_option_1);
        option2View = dialog.findViewById(R.id.tv_option_2);
        option3View = dialog.findViewById(R.id.tv_option_3);
        // clickListener is an instance field initialised at construction, so it is already set
        // when the rows are wired here.
        option1View.setOnClickListener(clickListener);
        option2View.setOnClickListener(clickListener);
        option3View.setOnClickListener(clickListener);


        // Replays the state stored while the views were null. Each replay touches a different
        // property, so their order does not matter.
        setSelectedOption(selectedOption);

        setOptionVisible(OPTION_1, option1Visible);
        setOptionVisible(OPTION_2, option2Visible);
        setOptionVisible(OPTION_3, option3Visible);


        setOptionText(OPTION_1, option1Text);
        setOptionText(OPTION_2, option2Text);
        setOptionText(OPTION_3, option3Text);


        // The window is anchored to the top edge at full width. The transparent background leaves
        // the look to the layout's own drawables instead of the dialog frame.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.TOP;
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setAttributes(wlp);
        return dialog;

    }




    public void setCallback(OptionCallback callback) {
        this.callback = callback;
    }

    /**
     * Clears all three rows, then selects at most one; an option outside 1 to 3 leaves none
     * selected. The value is stored even when the views are null, so a call made before showing
     * takes effect in onCreateDialog.
     */
    public void setSelectedOption(int option) {
        this.selectedOption = option;
        if (option1View == null || option2View == null || option3View == null) {
            return;
        }
        option1View.setSelected(false);
        option2View.setSelected(false);
        option3View.setSelected(false);
        if (OPTION_1 == option) {
            option1View.setSelected(true);
            return;
        }
        if (OPTION_2 == option) {
            option2View.setSelected(true);
            return;
        }
        if (OPTION_3 == option) {
            option3View.setSelected(true);
            return;
        }
    }


    /**
     * An unknown option number is ignored and nothing is stored.
     */
    public void setOptionText(int option, String text) {

        if (OPTION_1 == option) {
            option1Text = text;
            if (option1View != null) {
                option1View.setText(text);
            }
            return;
        }
        if (OPTION_2 == option) {
            option2Text = text;
            if (option2View != null) {
                option2View.setText(text);
            }
            return;
        }
        if (OPTION_3 == option) {
            option3Text = text;
            if (option3View != null) {
                option3View.setText(text);
            }
            return;
        }
    }



    /**
     * Uses GONE rather than INVISIBLE, so a hidden row takes no space; unknown option numbers are
     * ignored.
     */
    public void setOptionVisible(int option, boolean visible) {
        if (OPTION_1 == option) {
            option1Visible = visible;
            if (option1View != null) {
                option1View.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
            return;
        }
        if (OPTION_2 == option) {
            option2Visible = visible;
            if (option2View != null) {
                option2View.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
            return;
        }
        if (OPTION_3 == option) {
            option3Visible = visible;
            if (option3View != null) {
                option3View.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
            return;
        }
    }


    /**
     * Maps the clicked view's id back to its option number.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_option_1:
                    // Without a callback a click does nothing, and dismiss() is not called either.
                    if (callback != null) {
                        callback.onOptionClick(v,OPTION_1);
                        dismiss();
                    }
                    break;
                case R.id.tv_option_2:
                    if (callback != null) {
                        callback.onOptionClick(v,OPTION_2);
                        dismiss();
                    }
                    break;
                case R.id.tv_option_3:
                    if (callback != null) {
                        callback.onOptionClick(v,OPTION_3);
                        dismiss();
                    }
                    break;
            }
        }
    };

    /**
     * optionNum is one of OPTION_1, OPTION_2 or OPTION_3.
     */
    public interface OptionCallback {
        void onOptionClick(View view, int optionNum);
    }
}
