// Stand-in for the maker's unpublished widget library: the pager of tab pages.
package com.yunfan.base.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager behind tab layouts; a plain ViewPager.
 */
public class SimpleViewPager extends ViewPager {
    public SimpleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
