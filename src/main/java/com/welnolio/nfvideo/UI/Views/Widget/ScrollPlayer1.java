/*
 * Shows a vertical ticker inside a ScrollView whose single LinearLayout child holds the rows,
 * children from index 1 being Model_ScrollItem views filled from a circular list of
 * ScrollPlayerInfo. Each cycle, a handler message refills the rows from currentPosition and
 * animates the content up by scrollLength through the Scroller and computeScroll, while
 * onScrollChanged fades child 1 out. After scrollDuration plus delayDuration, scrollRunnable
 * advances the position, jumps back to the top and sends the next message. onLayout captures the
 * container and starts the loop; stopScroll and detaching clear every pending message and
 * callback.
 */
package com.welnolio.nfvideo.UI.Views.Widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.welnolio.nfvideo.UI.Activities.Common.ScrollPlayerInfo;
import com.welnolio.nfvideo.UI.Utils.UiLogger;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_ScrollItem;
import com.yunfan.base.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class ScrollPlayer1 extends ScrollView {

    private static final String logTag = "ScrollPlayer";

    private Context context;
    private LinearLayout itemContainer;

    private List<String> itemNames = new ArrayList<String>();
    /**
     * Kept by reference from setScrollPlayerInfos; currentPosition indexes it and wraps to 0 at
     * its size.
     */
    private List<ScrollPlayerInfo> scrollPlayerInfos = new ArrayList<ScrollPlayerInfo>();
    private int currentPosition = 0;

    private int scrollDuration = 1000;
    private int delayDuration = 250;

    private Scroller scroller;

    /**
     * Pixel distance of one step, and also the scroll range over which child 1 fades from alpha 1
     * to 0.
     */
    private float scrollLength;

    private boolean mInit = false;

    private boolean mHaveStart = false;

    private int measuredWidth, measuredHeight;

    /**
     * Token for the current run: the handler ignores any message whose what differs from it.
     */
    public int msgTag = 0;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UiLogger.warning("22", "msg.what = " + msg.what + ",scrollToNext.." + " + msgTag \uff1a" + msgTag);
            if (msg.what == msgTag) {
                updateItems(currentPosition);
                scrollToNext();
                UiLogger.warning("22", "scrollToNext.." + " + msgTag \uff1a" + msgTag);

                if (mHaveStart) {
                    // With the defaults the runnable fires 1250 ms after the animation starts,
                    // leaving a 250 ms pause at the end of the 1000 ms scroll.
                    handler.postDelayed(scrollRunnable, scrollDuration + delayDuration);
                }
            }
        }
    };

    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            currentPosition++;
            // Wraps the index, so with three entries the positions cycle 0, 1, 2, 0.
            if (currentPosition == scrollPlayerInfos.size()) {
                currentPosition = 0;
            }

            updateItems(currentPosition);
            //将内容置顶
            scrollTo(0, 0);
            // Restores child 1 explicitly, because scrollTo(0, 0) calls onScrollChanged only when
            // the offset actually changes.
            itemContainer.getChildAt(1).setAlpha(1);

            handler.sendEmptyMessage(msgTag);
        }
    };

    public ScrollPlayer1(Context context) {
        super(context);
        init(context);
    }

    public ScrollPlayer1(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScrollPlayer1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        scroller = new Scroller(context);

        // 28 dp converted by DensityUtils.dip2px into the pixel step used by scrollToNext and the
        // fade.
        scrollLength = DensityUtils.dip2px(this.context, 28);
        mInit = true;
    }


    public void setScrollPlayerInfos(List<ScrollPlayerInfo> scrollPlayerInfos) {
        // Null or empty input is ignored and the previous list and position stay in place.
        if (scrollPlayerInfos != null && scrollPlayerInfos.size() > 0) {
            this.scrollPlayerInfos = scrollPlayerInfos;

            currentPosition = 0;
            updateItems(currentPosition);
        }
    }

    /***
     * 根据位置跟新
     *
     * @param startPosition
     */
    private void updateItems(int startPosition) {

        if (itemContainer == null) {
            UiLogger.error(logTag, "ScrollPlayer   updateTextPosition()  mItemContainer == null");
            return;
        }
        UiLogger.verbose("21", "startPosition = " + startPosition);
        // Starts at index 1: child 0 is never cast or filled, and child i shows entry
        // startPosition + i - 1.
        for (int i = 1; i < itemContainer.getChildCount(); i++) {
            Model_ScrollItem item = (Model_ScrollItem) itemContainer.getChildAt(i);
            int dataPosition = startPosition + i - 1;
            if (scrollPlayerInfos.size() > 0) {
                if (dataPosition > scrollPlayerInfos.size() - 1) {
                    // Wraps overflowing indices; with 3 entries and startPosition 2, children 1 to
                    // 3 get entries 2, 0 and 1.
                    dataPosition = dataPosition % (scrollPlayerInfos.size());
                }

                item.setScrollPlayInfo(scrollPlayerInfos.get(dataPosition));
            }

        }
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // If scrollLength is 56, then t = 28 gives alpha (56 - 28) / 56 = 0.5, and t = 56 gives 0.
        float alpha = (scrollLength - t) / ((float) scrollLength);
        itemContainer.getChildAt(1).setAlpha(alpha);
    }

    public void scrollToNext() {
        UiLogger.debug("21", "scrollToNext getScrollY() = " + getScrollY() + ", mScrollLength = " + scrollLength);
        // Relative move: the runnable resets the offset to 0 before each cycle, so the animation
        // ends at scrollLength.
        animateScroll(0, (int) scrollLength, scrollDuration);
    }

    /***
     * 开始滚动
     */
    public void startScroll() {
        UiLogger.info("22", "mHaveStart : " + mHaveStart + ", mHaveInit = " + mInit);
        if (mInit) {

            if (itemContainer != null)
                UiLogger.info("22", "mItemContainer.getChildCount() : " + itemContainer.getChildCount() + ",  mItemContainer.getHeight() = " + itemContainer.getHeight());
            if (itemContainer != null && !mHaveStart && !mHaveStart) {

                // A fresh token makes the handler skip any stale message carrying an older what
                // value.
                msgTag = (int) System.currentTimeMillis();
                handler.sendEmptyMessage(msgTag);
                UiLogger.verbose("22", "startScroll  sendMsg,  msgTag = " + msgTag);
                mHaveStart = true;
            }
        }

    }


    public void stopScroll() {
        if (mInit) {
            // Drops both queued tag messages and the delayed scrollRunnable, so the loop ends
            // until startScroll runs again.
            handler.removeCallbacksAndMessages(null);
            mHaveStart = false;
        }

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // The container is only read here, so startScroll does nothing before the first layout
        // pass.
        itemContainer = (LinearLayout) getChildAt(0);

        if (!mHaveStart) {
            startScroll();
        }
        UiLogger.info("22", "onLayout.. mItemContainer.getChildCount() =  " + itemContainer.getChildCount());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears pending work so the handler stops scrolling a view that is off screen.
        handler.removeCallbacksAndMessages(null);
        mHaveStart = false;
    }


    /**
     * 带动画滚动到指定位置
     *
     * @param fx       目标位置 x
     * @param fy       目标位置 y
     * @param duration 持续时间
     */
    public void animateScrollTo(int fx, int fy, int duration) {
        // Converts the absolute target into deltas from the current offset for animateScroll.
        int dx = fx - getScrollX();
        int dy = fy - getScrollY();
        animateScroll(dx, dy, duration);
    }

    /**
     * 带动画滚动
     *
     * @param dx       x 滚动像素
     * @param dy       y 滚动像素
     * @param duration 持续时间
     */
    public void animateScroll(int dx, int dy, int duration) {
        //设置mScroller的滚动偏移量
        scroller.startScroll(getScrollX(), getScrollY(), dx, dy, duration);
        // Scroller only computes positions; invalidate leads to computeScroll, which applies them
        // frame by frame.
        invalidate();
    }

    @Override
    public void computeScroll() {
        //判断Scroller是否执行完毕：
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            //通知View重绘-invalidate()->onDraw()->computeScroll()
            postInvalidate();
        }

        super.computeScroll();
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Consumes no touches, so the user cannot drag the ticker.
        return false;
    }

    public void setScrollDuration(int scrollDuration) {
        // Used by the next animation and the next delay the handler posts.
        this.scrollDuration = scrollDuration;
    }

    public void setDelayDuration(int delayDuration) {
        // Read when the handler schedules the next scrollRunnable, so it applies from the
        // following cycle.
        this.delayDuration = delayDuration;
    }


}
