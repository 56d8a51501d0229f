/*
 * Shows its children as horizontal pages one view width apart, changed by finger drag or by a
 * repeating timer. Each page change goes through scrollToPage, which starts a Scroller slide that
 * computeScroll plays and then posts message -1, so handleMessage reports the settled page after
 * scrollDuration. Timer ticks carry the current autoScrollToken and advance one page with
 * wrap-around. Touch-down bumps the token so pending ticks are dropped, and release posts a new
 * tick if auto-scroll was on at touch-down. No tick is posted until startAutoScroll runs or a
 * touch is released.
 */
package com.quanelio.kullo.ishangdai.cusview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.util.Date;

/**
 * 图片展示<br/>
 * View动画实现<br/>
 */
public class BannerLayout extends ViewGroup {

    /**
     * Page under the view's centre, updated from the scroll offset while dragging; targetPage
     * keeps the last page scrollToPage aimed for, so finishSwipe can tell whether a drag already
     * passed the halfway point.
     */
    private int currentPage = 0;
    private int targetPage = 0;
    private Scroller scroller;
    private BannerClickListener clickListener;
    /**
     * Release speed in pixels per millisecond needed to flip a page: a 120 px swipe in 150 ms
     * gives 0.8 and flips, while 60 px in the same time gives 0.4 and snaps back.
     */
    private final float flipRatio = 0.6f;// 开始滑动的比例
    /**
     * A release slower than 0.05 px/ms either way counts as a tap: 3 px over 100 ms is 0.03.
     */
    private final float flipThreshold = 0.05f;
    private float lastX;
    private float lastY;
    private float downX;
    private boolean autoScroll = true;
    /** Whether auto-scroll was on at touch-down, so the release resumes it; a caller's stop stays. */
    private boolean resumeOnRelease;
    private int interval = 5000;// 轮训时间间隔
    /**
     * Used both as the slide length and as the delay of the -1 message, so the page listener is
     * told as the slide ends.
     */
    private int scrollDuration = 500;
    /**
     * Token for the current auto-scroll chain. Each touch-down increments it, so a tick queued
     * with the old value no longer matches in handleMessage and is dropped. It counts up from 0,
     * so it never equals -1, the settle message.
     */
    private int autoScrollToken = 0;
    private Handler handler = new BannerHandler(this);
    private long downTime;

    private BannerScrollListener scrollListener;

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller(context);
    }

    public BannerLayout(Context context) {
        super(context);
        initScroller(context);
    }

    public BannerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScroller(context);
    }

    /**
     * Two messages arrive here. The current value of autoScrollToken advances the page and
     * re-posts itself.
     * -1 comes from scrollToPage and reports the settled page.
     */
    void handleMessage(int message) {
        if (this.getChildCount() == 0)
            return;
        if (autoScroll) {
            // 判断中间状态
            if (autoScrollToken == message) {
                // Wraps around: with three children, page 2 advances to 0.
                currentPage = (currentPage + 1) % this.getChildCount();
                scrollToPage(currentPage);
                // 在scroll过程中，不会继续发送消息
                if (autoScroll) {
                    // Re-posting with the same token keeps the chain going; it ends when
                    // stopAutoScroll clears the flag before the next tick arrives, or when a touch
                    // changes the token.
                    handler.sendEmptyMessageDelayed(autoScrollToken, interval);
                }
            }
        }
        // 判断结果状态
        if (-1 == message) {
            if (scrollListener != null)
                scrollListener.onPageSelected(currentPage);
        }
    }

    private void initScroller(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator(2));
    }

    /**
     * velocity is in px/ms and is positive when the finger moved right. A non-cancelled, nearly
     * still release with a click listener set counts as a tap on currentPage. Otherwise, a drag
     * that already crossed half a page snaps to the new currentPage. A drag that did not cross
     * moves forward on a fast leftward release, back on a fast rightward one, and snaps back if
     * slower.
     */
    private void finishSwipe(boolean cancelled, float velocity) {
        if (!cancelled && clickListener != null && velocity > -flipThreshold && velocity < flipThreshold) {
            clickListener.onBannerClick(currentPage);
        } else {
            if (targetPage != currentPage) {
                scrollToPage(currentPage);
            } else {
                if (velocity < -flipRatio) {
                    scrollToPage(currentPage + 1);
                } else if (velocity > flipRatio) {
                    scrollToPage(currentPage - 1);
                } else {
                    scrollToPage(currentPage);
                }
            }
        }
    }

    /**
     * 切换到指定页
     */
    private void scrollToPage(int page) {
        // Clamps into the child range: with three children 5 becomes 2 and -1 becomes 0, and with
        // no children it ends at 0.
        page = (page < getChildCount()) ? page : getChildCount() - 1;
        page = (page >= 0) ? page : 0;
        // Distance from the current offset to the page's left edge: width 400, page 2 and scrollX
        // 650 give dx 150.
        int dx = page * getWidth() - getScrollX();
        // 自定义滑动方式
        scroller.startScroll(getScrollX(), 0, dx, 0, scrollDuration);
        invalidate();
        currentPage = page;
        targetPage = page;
        handler.sendMessageDelayed(handler.obtainMessage(-1), scrollDuration);
    }

    /**
     * New children start again from the first page, as the caller's dots do; a settle message still
     * queued then reports page 0.
     */
    @Override
    public void removeAllViews() {
        super.removeAllViews();
        // Stopping the slide first keeps computeScroll from moving the view off page 0 again.
        scroller.abortAnimation();
        scrollTo(0, 0);
        currentPage = 0;
        targetPage = 0;
    }

    /** 停止自动轮播 **/
    public void stopAutoScroll() {
        autoScroll = false;
    }

    /** 开始自动轮播 **/
    public void startAutoScroll() {
        autoScroll = true;
        if (handler.hasMessages(autoScrollToken)) {
            // 已经有一个轮播任务
        } else {
            handler.sendEmptyMessageDelayed(autoScrollToken, interval);
        }
    }

    /**
     * 重写View，使得重绘时绘制新的子View
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * 重置ViewGroup的所有childView都布局
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Places visible children left to right from x 0 at their measured widths; GONE ones leave
        // no gap. Page offsets are multiples of getWidth(), so pages line up only when each child
        // is as wide as this view.
        final int childCount = getChildCount();
        int childLeft = 0;
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() != View.GONE) {
                int childWidth = childView.getMeasuredWidth();
                childView.layout(childLeft, 0, childLeft + childWidth, childView.getMeasuredHeight());
                childLeft += childWidth;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (this.getChildCount() == 0) {
            return false;
        }
        final int action = motionEvent.getAction();
        final float x = motionEvent.getX();
        final float y = motionEvent.getY();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            // Pauses the tick while a finger is down; autoScrollToken++ invalidates any tick
            // already queued.
            resumeOnRelease = autoScroll;
            autoScroll = false;
            autoScrollToken++;
            lastX = x;
            lastY = y;
            downX = x;
            downTime = new Date().getTime();
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
            }
            break;
        case MotionEvent.ACTION_UP:
            // Example on a 400 px wide view: the finger goes from x 300 to 180 in 100 ms, which
            // gives -1.2, so finishSwipe moves to the next page.
            finishSwipe(false, (x - downX) / (new Date().getTime() - downTime));
            // 恢复定时
            if (!autoScroll && resumeOnRelease) {
                autoScroll = true;
                handler.sendEmptyMessageDelayed(autoScrollToken, interval);
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            finishSwipe(true, (x - downX) / (new Date().getTime() - downTime));
            // 恢复定时
            if (!autoScroll && resumeOnRelease) {
                autoScroll = true;
                handler.sendEmptyMessageDelayed(autoScrollToken, interval);
            }
            break;
        case MotionEvent.ACTION_MOVE:
            int deltaX = (int) (lastX - x);
            int deltaY = (int) (lastY - y);
            // 滚动距离绝对值
            float absDeltaX = Math.abs(deltaX);
            float absDeltaY = Math.abs(deltaY);
            lastX = x;
            lastY = y;
            if (absDeltaX > absDeltaY) {
                // Resistance at the ends: dragging right on the first page or left on the last
                // moves a quarter of the distance, so 40 px becomes 10.
                if ((currentPage == 0 && deltaX < 0) || (getChildCount() - 1 == currentPage && deltaX > 0)) {
                    scrollBy(deltaX / 4, 0);
                } else {
                    scrollBy(deltaX, 0);
                }
                int width = getWidth();
                // Rounds the offset to the nearest page: width 400 and scrollX 250 give (250 +
                // 200) / 400 = 1.
                currentPage = (getScrollX() + width / 2) / width;
                // 获取父容器
                ViewParent parent = getParent();
                if (parent != null) {
                    // 禁止父View拦截滚动事件
                    parent.requestDisallowInterceptTouchEvent(true);
                }
            }
            return true;
        default:
            break;
        }
        return true;
    }

    public void setBannerClickListener(BannerClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setBannerScrollListener(BannerScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }
}
