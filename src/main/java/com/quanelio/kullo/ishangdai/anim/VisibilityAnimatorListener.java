/*
 * Listener that fade attaches to a View's alpha animator. It makes the View VISIBLE when a fade-in
 * starts and sets it to GONE when a fade-out ends. Without it, a faded-out view would still take
 * up layout space and could not be seen during a fade-in that started from GONE.
 */
package com.quanelio.kullo.ishangdai.anim;

import android.animation.Animator;
import android.view.View;

/**
 * 淡入开始时显示View，淡出结束时隐藏View
 */
class VisibilityAnimatorListener implements Animator.AnimatorListener {
    final ViewAnimations owner;
    final boolean visible;
    /**
     * Cast to View in the callbacks, so it must be a View.
     */
    final Object view;

    VisibilityAnimatorListener(ViewAnimations owner, boolean visible, Object view) {
        this.owner = owner;
        this.visible = visible;
        this.view = view;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Runs at the end, so the View stays visible while its alpha drops.
        if (!visible)
            ((View) view).setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Runs before the first frame, so the alpha rise from 0 can be seen.
        if (visible)
            ((View) view).setVisibility(View.VISIBLE);
    }
}
