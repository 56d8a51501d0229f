/*
 * Count-up animation: start builds a ValueAnimator from 0 to number's float value lasting
 * duration, and every frame calls onAnimationUpdate on this view to rewrite the text.
 */
package com.quanelio.kullo.ishangdai.cusview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quanelio.kullo.ishangdai.util.MoneyUtil;

import java.math.BigDecimal;

/**
 * 数字增长TextView<br/>
 * start() counts the text up from 0 to the number set; the last frame shows the number in the
 * same format as the other amounts (MoneyUtil.formatAmount).
 */
public class RiseNumberTextView extends TextView implements ValueAnimator.AnimatorUpdateListener {

    private BigDecimal number;
    private long duration = 1000;
    private ValueAnimator animator;

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNumber(BigDecimal number) {
        this.number = number;
    }

    public void start() {
        // 重新开始时取消上一次动画
        if (animator != null) {
            // Cancelling stops the old animator's updates, so two animations never write the text
            // at once.
            animator.cancel();
        }
        // A null number animates from 0 to 0; floatValue can round large or many-digit amounts,
        // which is why the final frame shows number itself.
        animator = ValueAnimator.ofFloat(0f, number == null ? 0f : number.floatValue());
        animator.setDuration(duration);
        animator.addUpdateListener(this);
        animator.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (animation.getAnimatedFraction() >= 1f) {
            setText(MoneyUtil.formatAmount(number));
        } else {
            setText(MoneyUtil.formatAmount((Float) animation.getAnimatedValue()));
        }
    }
}
