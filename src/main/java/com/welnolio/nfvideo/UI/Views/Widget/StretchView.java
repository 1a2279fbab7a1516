package com.welnolio.nfvideo.UI.Views.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain spacer view that stretches to whatever size its layout gives it; the tab screens place
 * it in their title bars and call nothing on it.
 */
public class StretchView extends View {

    public StretchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
