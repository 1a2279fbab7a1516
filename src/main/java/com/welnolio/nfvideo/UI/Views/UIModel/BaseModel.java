/*
 * Base for list-card views built on RelativeLayout: each constructor ends in init, which stores
 * the context, calls the subclass's createView to inflate and find children, then calls
 * setupViews. Both hooks run inside the super constructor, before any subclass field initializer,
 * so a subclass field set in a hook must have no initializer or it is reset afterwards. bindData
 * and bindDataAt are empty defaults for subclasses to override, and a ClickCallback set here is
 * held for subclasses to use.
 */
package com.welnolio.nfvideo.UI.Views.UIModel;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.welnolio.nfvideo.Data.BaseData;

public abstract class BaseModel extends RelativeLayout {
    public static final int TYPE_DEFAULT = 1;
    protected Context context;
    protected ClickCallback clickCallback;

    public BaseModel(Context context) {
        super(context, null);
        init(context);
    }

    public BaseModel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Constructors that take attributes go through initAttrs, so a subclass can read attrs in
        // an override that then calls super.initAttrs, which reaches init.
        initAttrs(context, attrs, 0);
    }

    public BaseModel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr);
    }

    @CallSuper
    protected void init(Context context)  {
        this.context = context;
        createView(context);
        setupViews();
    };

    @CallSuper
    protected void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        init(context);
    };

    protected abstract View createView(Context context);

    protected abstract void setupViews();

    @CallSuper
    public void bindData(Object data) {

    }

    public void bindDataAt(Object data, int pos) {

    }

    public void setClickCallback(ClickCallback callback) {
        this.clickCallback = callback;
    }

    public interface ClickCallback {
        void onItemClick(BaseData flag, int buttonIndex, View view, Object context);
    }

}
