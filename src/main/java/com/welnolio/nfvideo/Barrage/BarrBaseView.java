/*
 * Danmaku view subclass that adds only the three standard view constructors so a layout can
 * inflate it; DanmuTestActivity binds it through DanmakuHelper.
 */
package com.welnolio.nfvideo.Barrage;

import android.content.Context;
import android.util.AttributeSet;

import master.flame.danmaku.ui.widget.DanmakuView;

public class BarrBaseView extends DanmakuView {

    public BarrBaseView(Context context) {
        super(context);
    }

    public BarrBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarrBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
