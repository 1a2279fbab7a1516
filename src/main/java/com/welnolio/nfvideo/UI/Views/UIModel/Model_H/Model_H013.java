/*
 * Same structure as the H012 row, without the Enter-key handling. createView inflates a separate
 * layout, adds it as a full-width, content-height child and returns the inflated view rather than
 * this. bindData sets a String into the input, and getTxt_h013 exposes the EditText.
 */
package com.welnolio.nfvideo.UI.Views.UIModel.Model_H;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.UIModel.BaseModel;

public class Model_H013 extends BaseModel {

    private EditText textInput;

    public Model_H013(Context context) {
        super(context);
    }

    public Model_H013(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Model_H013(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_h013, null);
        textInput = view.findViewById(R.id.txt_h013);
        addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    protected void setupViews() {
    }

    @Override
    public void bindData(Object data) {
        super.bindData(data);
        // Data must be a String or null, because any other type makes the cast throw
        // ClassCastException.
        textInput.setText((String)data);
    }

    public EditText getTxt_h013() {
        return textInput;
    }
}
