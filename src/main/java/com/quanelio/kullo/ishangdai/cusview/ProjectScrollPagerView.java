/*
 * Shows its children as horizontal pages one view width apart and moves between them by drag or by
 * setCurrentItem. Drags follow the finger with resistance at both ends and report the nearest page
 * to the listener on each horizontal move. Release or cancel hands the swipe velocity to
 * finishSwipe, which picks a page. scrollToPage starts a Scroller slide that computeScroll plays,
 * then posts message 255 so handleMessage reports the settled page through onPageSelected after
 * scrollDuration. The view's height follows the tallest child.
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

public class ProjectScrollPagerView extends ViewGroup {

    /**
     * currentPage tracks the page under the centre during a drag; targetPage keeps the last page
     * scrollToPage aimed for, and finishSwipe compares the two.
     */
    private int currentPage = 0;
    private int targetPage = 0;
    // 自定义Scroller
    private Scroller scroller;
    /**
     * Pixels per millisecond: 90 px in 100 ms is 0.9 and flips, while 40 px is 0.4 and snaps back.
     */
    private final float flipRatio = 0.6f;
    private float lastX;
    private long downTime;
    private int scrollDuration = 500;
    private PagerListener listener=null;
    private float startX;
    private float lastY;
    private Handler handler = new PagerHandler(this);

    public ProjectScrollPagerView(Context context) {
        super(context);
        initScroller(context);
    }

    public ProjectScrollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller(context);
    }

    public ProjectScrollPagerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScroller(context);
    }

    /**
     * 根据滚动距离与时间判断滚动<br>
     * velocity滑动速率<br>
     */
    private void finishSwipe(float velocity) {
        // A drag that already crossed half a page settles on its new currentPage. Otherwise, a
        // release faster than flipRatio moves one page, forward for a leftward swipe and back for
        // a rightward one, and anything slower snaps back.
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

    void handleMessage(int msg) {
        // 判断有Child元素
        if (getChildCount() == 0) {
            return;
        }
        // 判断结果状态
        if (255 == msg) {
            if (this.listener != null) {
                this.listener.onPageSelected(currentPage);
            }
        }
    }

    private void initScroller(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator(2));
    }

    private void scrollToPage(int toPage) {
        // Clamped: with four children, 6 becomes 3 and -2 becomes 0.
        toPage = (toPage < getChildCount()) ? toPage : getChildCount() - 1;
        toPage = (toPage >= 0) ? toPage : 0;
        // 到目标页位置的横向距离
        int dx = toPage * getWidth() - getScrollX();
        // 指定Scroller开始与距离与时间
        scroller.startScroll(getScrollX(), 0, dx, 0, scrollDuration);
        invalidate();
        currentPage = toPage;
        targetPage = toPage;
        handler.sendMessageDelayed(handler.obtainMessage(255), scrollDuration);
    }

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

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Places visible children left to right from 0, and GONE ones take no space. Pages line up
        // only when each child is as wide as this view, since page offsets are multiples of
        // getWidth().
        final int childCount = getChildCount();
        int childLeft = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                int childWidth = child.getMeasuredWidth();
                child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
                childLeft += childWidth;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 初始高度
        int maxHeight = 0;
        int childCount = getChildCount();
        // 确定框架的大小
        for (int i = 0; i < childCount; i++) {
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
            // Height is the tallest child's: children of 120 and 180 give 180.
            maxHeight = Math.max(maxHeight, getChildAt(i).getMeasuredHeight());
        }
        // 获取父容器指定高度，若超出，强制使用父容器高度
        heightMeasureSpec = resolveSize(maxHeight, heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (getChildCount() == 0) {
            return false;
        }
        int action = motionEvent.getAction();
        // 获取触摸位置
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            lastX = x;
            startX = x;
            lastY = y;
            downTime = new Date().getTime();
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
            }
            break;
        case MotionEvent.ACTION_UP:
            // Uses startX, the down position.
            finishSwipe((x - startX) / (new Date().getTime() - downTime));
            break;
        case MotionEvent.ACTION_CANCEL:
            finishSwipe((x - startX) / (new Date().getTime() - downTime));
            break;
        case MotionEvent.ACTION_MOVE:
            // Move计算需要保存上一次移动结果
            int deltaX = (int) (lastX - x);
            int deltaY = (int) (lastY - y);
            float absDeltaX = Math.abs(deltaX);
            float absDeltaY = Math.abs(deltaY);
            lastX = x;
            lastY = y;
            if (absDeltaX > absDeltaY) {
                // At page 0 dragging right, or at the last page dragging left, a 40 px move
                // scrolls only 10.
                if ((currentPage == 0 && deltaX < 0) || (getChildCount() - 1 == currentPage && deltaX > 0)) {
                    // 滑到了两个边缘，减速滑动
                    scrollBy(deltaX / 4, 0);
                } else {
                    scrollBy(deltaX, 0);
                }
                // 以半屏为界计算当前页
                int width = getWidth();
                // Rounds to the nearest page: width 360 and scrollX 200 give (200 + 180) / 360 =
                // 1.
                currentPage = (getScrollX() + width / 2) / width;
                ViewParent parent = getParent();
                if (parent != null) {
                    // Keeps a scrolling parent from taking over the rest of the drag.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                // 通知监听器滚动位置
                if (this.listener != null) {
                    // Called on every horizontal move with the rounded page, even when that page
                    // is unchanged.
                    this.listener.onPageScrolled(currentPage);
                }
            }
            return true;
        default:
            break;
        }
        return true;
    }

    public void setCurrentItem(int requestPage) {
        // Clamps and animates to the page; onPageSelected follows after scrollDuration.
        scrollToPage(requestPage);
    }

    public void setProjectScrollPagerViewListener(PagerListener listener) {
        this.listener = listener;
    }
}
