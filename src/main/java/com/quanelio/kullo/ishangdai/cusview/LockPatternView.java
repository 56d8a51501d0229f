/*
 * Touch-driven gesture entry on a 3x3 grid. onTouchEvent runs the state: a down clears and starts,
 * moves add cells through addCellAt, an up ends the gesture and a cancel discards it; every event
 * then requests a redraw, and onDraw paints from that same state. selected and pattern always
 * change together: selected answers whether a cell is used, and pattern keeps the order. Callbacks
 * run inside touch handling and receive copies of the list.
 */
package com.quanelio.kullo.ishangdai.cusview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.quanelio.kullo.ishangdai.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势密码<br/>
 * The 3x3 cells fill the largest centred square of the view. A touch within hitRatio of a cell's
 * width from its centre adds that cell once; lifting the finger reports the cells in order.
 */
public class LockPatternView extends View {

    /**
     * Example: with 100 px cells the hit radius is 35 px; centres are 100 px apart, so a 30 px
     * band between neighbours selects nothing.
     */
    private final float hitRatio = 0.35f;// 命中半径与格宽之比
    /**
     * With 100 px cells a dot has a 12 px radius, and the connecting line, at half that, is 6 px
     * wide.
     */
    private final float dotRatio = 0.12f;// 圆点半径与格宽之比
    private PatternCell[][] cells = new PatternCell[3][3];
    private boolean[][] selected = new boolean[3][3];
    private List<PatternCell> pattern = new ArrayList<PatternCell>();
    private PatternListener listener;
    private Paint dotPaint, selectedPaint, pathPaint;
    private float lastX, lastY;
    private boolean drawing = false;

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                cells[row][column] = new PatternCell(row, column);
            }
        }
        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setColor(getResources().getColor(R.color.gray));
        selectedPaint = new Paint(dotPaint);
        selectedPaint.setColor(getResources().getColor(R.color.main_color));
        pathPaint = new Paint(selectedPaint);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPatternListener(PatternListener listener) {
        this.listener = listener;
    }

    /** 清除已绘制的手势 **/
    public void clearPattern() {
        pattern.clear();
        selected = new boolean[3][3];
        drawing = false;
        invalidate();
        // clearPattern also runs on every touch-down, so a listener hears onPatternCleared right
        // before each onPatternStart.
        if (listener != null) {
            listener.onPatternCleared();
        }
    }

    public void reset() {
        clearPattern();
    }

    /** 格宽：取宽高中较小者的三分之一 **/
    private float cellSize() {
        // Example: width 720 with 30 px padding on each side leaves 660; height 1000 without
        // padding leaves more, so each cell is 220 px.
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        // The leftover width is split evenly on both sides. Example: width 720, height 600, no
        // padding: the cell is 200, the offset 60, column 0 sits at 160 and column 2 at 560.
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - 3 * cellSize()) / 2 + cellSize() * (column + 0.5f);
    }

    private float centerY(int row) {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - 3 * cellSize()) / 2 + cellSize() * (row + 0.5f);
    }

    private void addCellAt(float x, float y) {
        float radius = cellSize() * hitRatio;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                // The hit radius is under half a cell, so one point lies in at most one circle; a
                // fast swipe that passes a circle between two events leaves that cell out.
                if (!selected[row][column] && Math.hypot(x - centerX(column), y - centerY(row)) <= radius) {
                    selected[row][column] = true;
                    pattern.add(cells[row][column]);
                    if (listener != null) {
                        listener.onPatternProgress(new ArrayList<PatternCell>(pattern));
                    }
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        // getAction, not getActionMasked: a second finger's down and up carry extra bits, match no
        // case and leave the gesture alone.
        switch (motionEvent.getAction()) {
        case MotionEvent.ACTION_DOWN:
            clearPattern();
            drawing = true;
            if (listener != null) {
                listener.onPatternStart();
            }
            addCellAt(x, y);
            break;
        case MotionEvent.ACTION_MOVE:
            if (drawing) {
                addCellAt(x, y);
            }
            break;
        case MotionEvent.ACTION_UP:
            // The finished pattern stays highlighted until the next touch-down or a call to
            // clearPattern or reset.
            drawing = false;
            // 未经过任何点时不算一次输入
            if (pattern.isEmpty()) {
                clearPattern();
            } else if (listener != null) {
                listener.onPatternComplete(new ArrayList<PatternCell>(pattern));
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            clearPattern();
            break;
        default:
            break;
        }
        lastX = x;
        lastY = y;
        invalidate();
        // Returning true on a down is what makes the view receive the following moves and the up.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = cellSize();
        pathPaint.setStrokeWidth(size * dotRatio / 2);
        // 已选点之间的连线，绘制中再连到手指位置
        for (int i = 1; i < pattern.size(); i++) {
            PatternCell from = pattern.get(i - 1);
            PatternCell to = pattern.get(i);
            canvas.drawLine(centerX(from.getColumn()), centerY(from.getRow()), centerX(to.getColumn()), centerY(to.getRow()), pathPaint);
        }
        if (drawing && !pattern.isEmpty()) {
            PatternCell last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.getColumn()), centerY(last.getRow()), lastX, lastY, pathPaint);
        }
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                canvas.drawCircle(centerX(column), centerY(row), size * dotRatio, selected[row][column] ? selectedPaint : dotPaint);
            }
        }
    }
}
