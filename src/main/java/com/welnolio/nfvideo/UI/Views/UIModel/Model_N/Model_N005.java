/*
 * Title bar view with an exit image, a title and a right-hand area that shows either an image or a
 * text. createView inflates the layout into this view and caches the children in public fields.
 * initAttrs reads the XML attributes and applies them through the public setters. Those setters,
 * and initAttrs itself, dereference the cached fields, so they need createView to have run first.
 */
package com.welnolio.nfvideo.UI.Views.UIModel.Model_N;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.UIModel.BaseModel;

public class Model_N005 extends BaseModel {
    public Model_N005(Context context) {
        super(context);
    }

    public Model_N005(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Model_N005(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public View rightArea;
    public ImageView exitImage, rightImage;
    public TextView titleText, rightText;

    /**
     * Attribute indices follow the Model_N005 styleable: 0 is the title, 1 the right-area
     * visibility (default true), 2 the right drawable and 3 the right text. A non-empty right text
     * wins over the drawable. With text "Save", the image is hidden, the text is shown and index 2
     * is never read.
     */
    @Override
    protected void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        super.initAttrs(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.Model_N005);
            String titleS = typeArray.getString(0);
            // A missing title attribute leaves whatever text the layout already defines.
            if (titleS != null) {
                setTitle(titleS);
            }
            boolean rightAreaVisible = typeArray.getBoolean(1, true);
            if (rightAreaVisible) {
                String rightTexts = typeArray.getString(3);
                if (rightTexts != null && !rightTexts.isEmpty()) {
                    setRightImageVisible(false);
                    setRightTextVisible(true);
                    setRightText(rightTexts);
                } else {
                    // Reached only when the right text is absent or empty. A missing drawable
                    // keeps the layout's image and changes no visibility.
                    Drawable drawable = typeArray.getDrawable(2);
                    if (drawable != null) {
                        setRightImage(drawable);
                    }
                }
            } else {
                setRightAreaVisible(false);
            }
            // The TypedArray must not be read after it is recycled, so every lookup happens above.
            typeArray.recycle();
        }
    }

    /**
     * Inflates straight into this view and returns this, so the caller receives the container
     * itself rather than a separate child.
     */
    @Override
    protected View createView(Context context) {
        inflate(context, R.layout.yf_model_n005, this);
        exitImage = findViewById(R.id.exit);
        rightImage = (ImageView) findViewById(R.id.create);
        titleText = findViewById(R.id.n005_title);
        rightText = (TextView) findViewById(R.id.right_text);
        rightArea = findViewById(R.id.right_area);
        return this;
    }


    @Override
    protected void setupViews() {

    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setRightImage(Drawable rightDrawable) {
        rightImage.setImageDrawable(rightDrawable);
    }

    public void setRightText(String rightStr) {
        rightText.setText(rightStr);
    }

    public void setRightImageVisible(boolean visible) {
        rightImage.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightTextVisible(boolean visible) {
        rightText.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightAreaVisible(boolean visible) {
        rightArea.setVisibility(visible ? VISIBLE : GONE);
    }
}
