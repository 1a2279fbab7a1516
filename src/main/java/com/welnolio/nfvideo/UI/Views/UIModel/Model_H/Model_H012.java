/*
 * Single text input row. createView inflates a separate layout, adds it as a child with full width
 * and content height, and blocks the Enter key on the input. bindData puts a String into the
 * input, and getTxt_h012 hands the EditText to callers.
 */
package com.welnolio.nfvideo.UI.Views.UIModel.Model_H;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.UIModel.BaseModel;

public class Model_H012 extends BaseModel {

    private EditText textInput;

    public Model_H012(Context context) {
        super(context);
    }

    public Model_H012(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Model_H012(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View createView(Context context) {
        // Inflated with no parent, so the root's layout params come from the addView call below
        // rather than from the layout file.
        View view = LayoutInflater.from(context).inflate(R.layout.view_h012, null);
        textInput = view.findViewById(R.id.txt_h012);
        // swallow the Enter key so no line break is inserted
        textInput.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_ENTER)
                        && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // Returning true consumes the Enter down event. The up event and every other
                    // key return false and pass on to the default handling.
                    return true;
                }
                return false;
            }
        });
        addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    protected void setupViews() {
    }

    @Override
    public void bindData(Object data) {
        super.bindData(data);
        // The cast throws ClassCastException for data that is not a String. A null value leaves
        // the input empty.
        textInput.setText((String)data);
    }

    public EditText getTxt_h012() {
        return textInput;
    }
}
