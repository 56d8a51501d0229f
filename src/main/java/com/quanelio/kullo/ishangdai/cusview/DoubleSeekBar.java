/*
 * Draws a range bar: a background line across the padded width at the vertical centre, a colored
 * track between leftPosition and rightPosition, and a filled round thumb at each end of that
 * range. Colors, widths and sizes come from the DoubleSeekBar attributes, each falling back to a
 * resource value, and go into the paints once at construction. onDraw reads the padding and
 * positions again on every draw.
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

/**
 * 双滑动进度条扩展
 */
public class DoubleSeekBar extends View {

    private Paint trackPaint;
    private Paint backgroundPaint;
    private Paint thumbPaint;
    private Paint textPaint;

    /**
     * Resolved color values and pixel sizes, filled by initAttributes.
     */
    private int backgroundColor;
    private int trackColor;
    private float trackWidth;
    private int thumbColor;
    private float thumbSize;
    private int textColor;
    private float textSize;

    /**
     * Refreshed at the start of each onDraw, so padding changes show on the next draw.
     */
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;

    // Left位置
    private int leftPosition;
    // Right位置
    private int rightPosition;

    public DoubleSeekBar(Context context) {
        super(context);
        initAttributes(null, 0);
    }

    public DoubleSeekBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initAttributes(attributeSet, 0);
    }

    public DoubleSeekBar(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initAttributes(attributeSet, defStyle);
    }

    private void initAttributes(AttributeSet attributeSet, int defStyle) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.DoubleSeekBar, defStyle, 0);
        // Each attribute has a resource default.
        backgroundColor = typedArray.getColor(R.styleable.DoubleSeekBar_backgroundColor, getResources().getColor(R.color.gray));
        trackColor = typedArray.getColor(R.styleable.DoubleSeekBar_trackColor, getResources().getColor(R.color.main_color));
        trackWidth = typedArray.getDimension(R.styleable.DoubleSeekBar_trackWidth, getResources().getDimension(R.dimen.seek_bar_track_def_size));
        thumbColor = typedArray.getColor(R.styleable.DoubleSeekBar_thumbColor, getResources().getColor(R.color.blue_green_2));
        thumbSize = typedArray.getDimension(R.styleable.DoubleSeekBar_thumbSize, getResources().getDimension(R.dimen.seek_bar_thumb_def_size));
        textColor = typedArray.getColor(R.styleable.DoubleSeekBar_textColor, getResources().getColor(R.color.main_color));
        textSize = typedArray.getDimension(R.styleable.DoubleSeekBar_textSize, getResources().getDimension(R.dimen.text_size_normal));

        trackPaint = new Paint();
        trackPaint.setColor(trackColor);
        trackPaint.setAntiAlias(true);
        trackPaint.setStrokeWidth(trackWidth);
        trackPaint.setStyle(Paint.Style.STROKE);

        // Copies trackPaint's width, stroke style and antialiasing, so both lines have the same
        // thickness and differ only in color.
        backgroundPaint = new Paint(trackPaint);
        backgroundPaint.setColor(backgroundColor);

        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setColor(thumbColor);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paddingLeft = getPaddingLeft();
        paddingTop = getPaddingTop();
        paddingRight = getPaddingRight();
        paddingBottom = getPaddingBottom();
        int backgroundStartX = paddingLeft;
        // Both lines sit in the middle of the height left after vertical padding: height 60 with
        // padding 20 and 10 gives y 35.
        int backgroundStartY = paddingTop + (getHeight() - paddingBottom - paddingTop) / 2;
        int backgroundEndX = getWidth() - paddingRight;
        int backgroundEndY = paddingTop + (getHeight() - paddingBottom - paddingTop) / 2;

        // The track runs from the left position to the right position on the same centre line as
        // the background.
        int trackStartX = paddingLeft + leftPosition;
        int trackStartY = paddingTop + (getHeight() - paddingBottom - paddingTop) / 2;
        int trackEndX = paddingLeft + rightPosition;
        int trackEndY = paddingTop + (getHeight() - paddingBottom - paddingTop) / 2;

        // Thumb位置矩形
        float leftThumbLeft = leftPosition + backgroundStartX - thumbSize / 2;
        float leftThumbRight = paddingLeft + leftPosition + thumbSize / 2;
        float rightThumbLeft = paddingLeft + rightPosition - thumbSize / 2;
        float rightThumbRight = paddingLeft + rightPosition + thumbSize / 2;
        // Vertically centred on the line: line y 35 and thumbSize 20 give 25 to 45.
        float thumbTop = backgroundStartY - thumbSize / 2;
        float thumbBottom = backgroundEndY + thumbSize / 2;
        // 背景
        canvas.drawLine(backgroundStartX, backgroundStartY, backgroundEndX, backgroundEndY, backgroundPaint);
        // 追踪条，顶点带追踪点
        canvas.drawLine(trackStartX, trackStartY, trackEndX, trackEndY, trackPaint);
        // Thumbs are drawn after both lines, so they sit on top.
        RectF leftThumbArc = new RectF(leftThumbLeft, thumbTop, leftThumbRight, thumbBottom);
        // A full sweep through the centre with the default fill style gives a solid disc; both
        // thumbs share one paint.
        canvas.drawArc(leftThumbArc, 0, 360, true, thumbPaint);
        RectF rightThumbArc = new RectF(rightThumbLeft, thumbTop, rightThumbRight, thumbBottom);
        canvas.drawArc(rightThumbArc, 0, 360, true, thumbPaint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
