/*
 * Draws a circular progress meter: a filled outer disc, a smaller inner disc inset by the stroke
 * width, and a round-capped arc running clockwise from twelve o'clock in the ring between them.
 * onDraw sizes the arc from progressValue. setProgress and updateProgress only store a clamped
 * 0–100 target in progress, and updateProgress also starts a ProgressAnimThread unless animating
 * is set. These package-private fields are shared with that thread and with ProgressHandler, both
 * of which are given this view.
 */
package com.quanelio.kullo.ishangdai.cusview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.quanelio.kullo.ishangdai.R;

public class CrProgressView extends View {

    /**
     * These hold color resource ids until initAttributes replaces them with resolved color values,
     * and strokeWidth dp until it becomes pixels there.
     */
    private int circleColor = R.color.default_circle_color;
    private int innerColor = R.color.default_inner_color;
    private int progressColor = R.color.default_progress_color;
    private float strokeWidth = 4f;
    /**
     * Progress as drawn now, on the same 0–100 scale as progress.
     */
    float progressValue = 0f;
    boolean animEnabled = true;
    /**
     * Only read in this class, by updateProgress, which starts no second thread while it is true.
     */
    boolean animating = false;

    private Paint circlePaint, innerPaint, progressPaint;
    // 使用消息机制更新图
    ProgressHandler handler = new ProgressHandler(this);

    int progress;

    public CrProgressView(Context context) {
        super(context);
        initAttributes(null, 0);
    }

    public CrProgressView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initAttributes(attributeSet, 0);
    }

    public CrProgressView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initAttributes(attributeSet, defStyle);
    }

    private void startAnimation() {
        new ProgressAnimThread(this).start();
    }

    private void drawCircle(Paint paint, RectF rectF, Canvas canvas) {
        // A 360 degree sweep through the centre with the default fill style paints a solid disc.
        canvas.drawArc(rectF, 0, 360, true, paint);
    }

    /**
     * 显示进度弧<br/>
     * 流畅动画<br/>
     */
    private void drawProgressArc(Paint paint, RectF rectF, Canvas canvas, float progressValue) {
        // 3.6 degrees per unit: 25 gives 90 and 50 gives 180.
        float drawValue = 36.0f * progressValue / 10.0f;
        canvas.drawArc(rectF, -90, drawValue, false, paint);
    }

    private void initAttributes(AttributeSet attributeSet, int defStyle) {
        // The field values serve as defaults.
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.CrProgressView, defStyle, 0);
        this.circleColor = typedArray.getColor(R.styleable.CrProgressView_circleColor, getResources().getColor(this.circleColor));
        this.innerColor = typedArray.getColor(R.styleable.CrProgressView_innerColor, getResources().getColor(this.innerColor));
        this.progressColor = typedArray.getColor(R.styleable.CrProgressView_progressColor, getResources().getColor(this.progressColor));
        // The default of 4 dp is converted to pixels here: at density 2 that is 8 px.
        this.strokeWidth = typedArray.getDimension(R.styleable.CrProgressView_strokeWidth, this.strokeWidth * getResources().getDisplayMetrics().density);
        this.animEnabled = typedArray.getBoolean(R.styleable.CrProgressView_animEnabled, this.animEnabled);

        this.circlePaint = new Paint();
        this.circlePaint.setColor(this.circleColor);
        this.circlePaint.setAntiAlias(true);

        this.innerPaint = new Paint();
        this.innerPaint.setColor(this.innerColor);
        this.innerPaint.setAntiAlias(true);

        this.progressPaint = new Paint();
        this.progressPaint.setColor(this.progressColor);
        this.progressPaint.setStrokeWidth(strokeWidth);
        this.progressPaint.setAntiAlias(true);
        // 贯穿且为圆弧
        this.progressPaint.setStyle(Paint.Style.STROKE);
        // 圆角环形
        this.progressPaint.setStrokeCap(Paint.Cap.ROUND);

        // Released once all values are read; the paints keep their own copies.
        typedArray.recycle();
    }

    /**
     * Out-of-range values are clamped first; no new thread starts while animating is true.
     */
    public void updateProgress(int value) {
        setProgress(value);
        if (!animating) {
            startAnimation();
        }
    }

    public int getCircleColor() {
        return circleColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();
        int contentWidth = getWidth() - paddingLeft - paddingRight;
        int contentHeight = getHeight() - paddingTop - paddingBottom;
        /** 边框直径 */
        int innerLeft = (int) strokeWidth + paddingLeft;
        int innerTop = (int) strokeWidth + paddingTop;
        int innerRight = paddingLeft + contentWidth - (int) strokeWidth;
        int innerBottom = paddingTop + contentHeight - (int) strokeWidth;
        RectF outerRect = new RectF(paddingLeft, paddingTop, paddingLeft + contentWidth, paddingTop + contentHeight);
        drawCircle(circlePaint, outerRect, canvas);
        RectF innerRect = new RectF(innerLeft, innerTop, innerRight, innerBottom);
        drawCircle(innerPaint, innerRect, canvas);
        // 使用的圆圈直径
        RectF arcRect = new RectF((paddingLeft + innerLeft) / 2, (paddingTop + innerTop) / 2, (paddingLeft + contentWidth + innerRight) / 2, (paddingTop + contentHeight + innerBottom) / 2);
        drawProgressArc(progressPaint, arcRect, canvas, this.progressValue);
    }

    public void setProgress(int progress) {
        // 150 becomes 100 and -5 becomes 0.
        int value = progress <= 100 ? progress : 100;
        value = value < 0 ? 0 : value;
        this.progress = value;
    }

    /**
     * 刷新重绘View<br/>
     */
    public void setCircleColor(int color) {
        // Takes a resolved color value, not a resource id.
        this.circleColor = color;
        this.circlePaint.setColor(color);
        invalidate();
    }
}
