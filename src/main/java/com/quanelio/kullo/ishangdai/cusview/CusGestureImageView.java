/*
 * An ImageView that pans with one finger and pinch-zooms with two, drawing the bitmap itself
 * through its own matrix. Each move applies an incremental scale about the finger midpoint and a
 * translation to workMatrix, then passes it to setImageMatrix. setImageMatrix copies it into
 * imageMatrix for onDraw and getMatrixRectF. setImageBitmap must run before anything is drawn,
 * because it stores the bitmap and seeds the matrices from the ImageView's current one. The
 * attribute constructors do this for a drawable set in the layout.
 */
package com.quanelio.kullo.ishangdai.cusview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.quanelio.kullo.ishangdai.util.AppUtils;

public class CusGestureImageView extends ImageView {

    private int imageWidth;
    private int imageHeight;

    /** 缩放的开始与结束点位置 */
    private float curX1, curY1, curX2, curY2;
    private float downX1, downY1;
    private float downX2, downY2;
    private float midX0, midY0;
    /** 中点位置 */
    private float midX, midY;
    /** 本次缩放比例，水平和垂直时比例相同 */
    private float scale;

    /** 拖动的开始位置和结束位置 */
    private float touchX, touchY;
    private float lastX, lastY;
    private float offsetX = 0, offsetY = 0;

    private Bitmap bitmap;
    /** 矩阵和操作 */
    private Matrix imageMatrix = new Matrix();
    private Matrix workMatrix = new Matrix();
    /** 初始矩阵 */
    private Matrix baseMatrix = new Matrix();
    private final float[] matrixValues = new float[9];

    /** 点数 */
    private int pointerIndex1 = 0;
    private int pointerIndex2 = 0;

    /** 上次手指之间的距离和本次距离 */
    private double prevDistance;
    private double distance;
    /** 控件中的图像的实际放大系数 */
    private float viewScaleX, viewScaleY;

    public CusGestureImageView(Context context) {
        super(context);
    }

    public CusGestureImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CusGestureImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Drawable drawable = getDrawable();
        if (drawable != null) {
            // The layout drawable must be a BitmapDrawable, or this cast throws.
            setImageBitmap(((BitmapDrawable) drawable).getBitmap());
        }
    }

    /**
     * 图片缩放<br>
     * (midX, midY) 轴心位置Pivot<br>
     */
    private void scaleImage(double prevDistance, double curDistance, float midX, float midY) {
        // Scale is relative to the previous move: fingers 100 px apart and then 120 px give 1.2
        // about the midpoint, and the next step starts from 120.
        if (curDistance != 0) {
            scale = (float) (curDistance / prevDistance);
            workMatrix.postScale(scale, scale, midX, midY);
            setImageMatrix(workMatrix);
        }
    }

    /** 图片平移 **/
    private void translateImage(float lastX, float lastY, float curX, float curY) {
        // A zero last position means there is no earlier point; it is cleared on touch-up,
        // pointer-up and cancel, so the first move only records a position instead of jumping.
        // Example: last (100, 200) and now (110, 190) move the image by (10, -10).
        if (lastX != 0 && lastY != 0) {
            workMatrix.postTranslate(curX - lastX, curY - lastY);
            setImageMatrix(workMatrix);
        }
    }

    /**
     * 图片边缘是否出界<br>
     * 通过Matrix获取原Bitmap变换后的位置
     */
    private boolean isOutOfBounds() {
        // True when the mapped image's left edge is right of 0 and its right edge is left of the
        // view width: in a 400 px view, 50 to 350 is true and -100 to 500 is false.
        RectF rectF = getMatrixRectF();
        float viewWidth = getWidth();
        boolean leftOut = rectF.left > 0;
        boolean rightOut = rectF.right < viewWidth;
        return leftOut && rightOut;
    }

    /** 获取矩阵变换后的位置 **/
    private RectF getMatrixRectF() {
        RectF rectF = new RectF();
        Drawable drawable = getDrawable();
        if (drawable != null) {
            // 设置边界为图片原本大小
            rectF.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            imageMatrix.mapRect(rectF);
        }
        return rectF;
    }

    /** 获取缩放因子 **/
    private float getScaleRate() {
        this.getImageMatrix().getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    /** 平移 **/
    private float getTranslateX() {
        this.getImageMatrix().getValues(matrixValues);
        return matrixValues[Matrix.MTRANS_X];
    }

    private float getTranslateY() {
        this.getImageMatrix().getValues(matrixValues);
        return matrixValues[Matrix.MTRANS_Y];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            // The ImageView's own drawing is skipped; nothing is drawn until setImageBitmap has
            // stored a bitmap.
            canvas.drawBitmap(bitmap, imageMatrix, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The masked action lets a second finger's down and up arrive as pointer events carrying
        // its index.
        int action = MotionEventCompat.getActionMasked(event);
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            // 获取主动作的下标
            pointerIndex1 = MotionEventCompat.getActionIndex(event);
            AppUtils.log("demo", "动作事件：主动作(" + pointerIndex1 + ")按下");
            // 初始状态
            prevDistance = 0;
            break;
        case MotionEvent.ACTION_UP:
            pointerIndex1 = MotionEventCompat.getActionIndex(event);
            AppUtils.log("demo", "动作事件：主动作(" + pointerIndex1 + ")抬起");
            lastX = 0;
            lastY = 0;
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
            // Position of the first finger at the moment the second lands.
            downX1 = MotionEventCompat.getX(event, pointerIndex1);
            downY1 = MotionEventCompat.getY(event, pointerIndex1);
            // 获取辅动作的下标
            pointerIndex2 = MotionEventCompat.getActionIndex(event);
            downX2 = MotionEventCompat.getX(event, pointerIndex2);
            downY2 = MotionEventCompat.getY(event, pointerIndex2);
            // 求出中点为图片位置
            midX0 = (downX1 + downX2) / 2;
            midY0 = (downY1 + downY2) / 2;
            // 设置初始距离
            prevDistance = (Math.sqrt((downX1 - downX2) * (downX1 - downX2) + (downY1 - downY2) * (downY1 - downY2)));
            AppUtils.log("demo", "动作事件：辅动作(" + pointerIndex2 + ")按下");
            break;
        case MotionEvent.ACTION_POINTER_UP:
            pointerIndex2 = MotionEventCompat.getActionIndex(event);
            AppUtils.log("demo", "动作事件：辅动作(" + pointerIndex2 + ")抬起");
            // Clearing the index ends scaling, and the zeroed last position stops the remaining
            // finger's next move from jumping.
            pointerIndex2 = 0;
            lastX = 0;
            lastY = 0;
            break;
        case MotionEvent.ACTION_CANCEL:
            // 父容器拦截后手势结束，清除拖动与缩放状态
            pointerIndex2 = 0;
            lastX = 0;
            lastY = 0;
            break;
        case MotionEvent.ACTION_MOVE: // 滑动时产生动作事件
            // 记录拖动后的当前位置
            curX1 = MotionEventCompat.getX(event, pointerIndex1);
            curY1 = MotionEventCompat.getY(event, pointerIndex1);
            touchX = curX1;
            touchY = curY1;
            // Scaling runs only when the second finger has pointer index 1.
            if (pointerIndex2 == 1) {
                curX2 = MotionEventCompat.getX(event, pointerIndex2);
                curY2 = MotionEventCompat.getY(event, pointerIndex2);
                midX = (curX1 + curX2) / 2;
                midY = (curY1 + curY2) / 2;
                // 设置新的缩放距离
                distance = Math.sqrt((curX1 - curX2) * (curX1 - curX2) + (curY1 - curY2) * (curY1 - curY2));
                /** 以当前双指中点作为轴心 **/
                scaleImage(prevDistance, distance, midX, midY);
                prevDistance = distance;
            }
            // 判断图片边缘是否出界，若不出界,移位
            if (isOutOfBounds() == true) {
                // 请求父容器不拦截触摸事件
                this.getParent().requestDisallowInterceptTouchEvent(true);
            } else {
                translateImage(lastX, lastY, touchX, touchY);
                lastX = touchX;
                lastY = touchY;
            }
            return true;
        default:
            // Other actions go to ImageView's handling, but the event is still reported as
            // consumed.
            super.onTouchEvent(event);
            break;
        }
        return true;
    }

    // 重写方法，使其始终调用super
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        this.bitmap = bitmap;
        // The bitmap must be non-null here.
        this.imageHeight = bitmap.getHeight();
        this.imageWidth = bitmap.getWidth();
        // 保存缩放参数
        imageMatrix.set(getImageMatrix());
        workMatrix.set(getImageMatrix());
        baseMatrix.set(getImageMatrix());
        float[] matrixValues = new float[9];
        this.imageMatrix.getValues(matrixValues);
        // Only logged; before layout getWidth() is 0, so these come out as 0.
        viewScaleX = this.getWidth() / matrixValues[Matrix.MSCALE_X];
        viewScaleY = this.getHeight() / matrixValues[Matrix.MSCALE_Y];
        AppUtils.log("demo",
                "---------开始时图片的初始属性：\n源文件大小：[" + imageWidth + "," + imageHeight + "]\n控件中图像大小：[" + viewScaleX + "," + viewScaleY + "]\n矩阵数据：[\n" + matrixValues[0] + "   "
                        + matrixValues[1] + "   " + matrixValues[2] + "\n" + matrixValues[3] + "   " + matrixValues[4] + "   " + matrixValues[5] + "\n" + matrixValues[6] + "   " + matrixValues[7]
                        + "   " + matrixValues[8] + "\n]");
    }

    // 重写方法，使其始终调用super
    @Override
    public void setImageMatrix(Matrix matrix) {
        super.setImageMatrix(matrix);
        // Copies the values, so later changes to workMatrix reach imageMatrix only through the
        // next call.
        this.imageMatrix.set(matrix);
    }
}
