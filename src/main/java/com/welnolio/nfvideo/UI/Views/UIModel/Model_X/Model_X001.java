/*
 * Shows a single image that fills the parent's width and wraps its height. bindData only stores
 * the bound object as the image view's tag and loads no image.
 */
package com.welnolio.nfvideo.UI.Views.UIModel.Model_X;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.UIModel.BaseModel;

public class Model_X001 extends BaseModel {
	
	private ImageView imageView;

	public Model_X001(Context context) {
		super(context);
	}

	public Model_X001(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Model_X001(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected View createView(Context context) {
		// Inflated without a parent, so the layout params come from the addView call below instead
		// of a root.
		View contentView = LayoutInflater.from(context).inflate(R.layout.view_x001, null);
		imageView = contentView.findViewById(R.id.img_x001);
		// width：全屏，height：自适应
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		addView(contentView, params);
		// Returns the inflated content rather than this view, because the content was added as a
		// child.
		return contentView;
	}

	@Override
	protected void setupViews() {
	}
	
	@Override
	public void bindData(Object data) {
		imageView.setTag(data);
	}
	
}
