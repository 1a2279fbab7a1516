// Stand-in for the maker's unpublished widget library: the player's progress bar.
package com.yunfan.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The player's seek bar; a plain SeekBar.
 */
public class SimpleSeekBar extends SeekBar {
    public SimpleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
