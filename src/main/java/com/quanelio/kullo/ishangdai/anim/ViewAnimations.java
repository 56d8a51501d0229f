/*
 * Builds ObjectAnimators for shake, move, scale and fade effects on a target object, each with its
 * own start delay and duration. Every method stores its animator in the shared animator field and
 * returns it without starting it. fade also attaches a listener that changes the View's
 * visibility.
 */
package com.quanelio.kullo.ishangdai.anim;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

/**
 * 应用于VIew的简单动画
 */
public class ViewAnimations {

	private Context context;
	/**
	 * Overwritten by every builder call, so it always holds the most recently built animator.
	 */
	private ObjectAnimator animator;
	
	public ViewAnimations(Context context) {
		this.context = context;
	}

	/**
	 * Shakes along translationX, starting and ending at 0 and swinging between -by and +by at
	 * keyframes 0.16 apart after the first at 0.1. duration is the total duration in ms,
	 * startDelay the start delay.
	 */
	public ObjectAnimator shake(Object object, long startDelay, long duration, float by) {

	    Keyframe kf0 = Keyframe.ofFloat(0f, 0f);
	    Keyframe kf1 = Keyframe.ofFloat(.1f, -by);
	    Keyframe kf2 = Keyframe.ofFloat(.26f, by);
	    Keyframe kf3 = Keyframe.ofFloat(.42f, -by);
	    Keyframe kf4 = Keyframe.ofFloat(.58f, by);
	    Keyframe kf5 = Keyframe.ofFloat(.74f, -by);
	    Keyframe kf6 = Keyframe.ofFloat(.90f, by);

	    // The last keyframe returns translationX to 0, so the view ends where it started.
	    Keyframe kf7 = Keyframe.ofFloat(1f, 0f);
	    animator = ObjectAnimator.ofPropertyValuesHolder(object, PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X, kf0, kf1, kf2, kf3, kf4, kf5, kf6, kf7));
	    animator.setDuration(duration);
	    animator.setStartDelay(startDelay);
	    return animator;
	}

    /**
     * Animates the absolute x position, not translationX, from from to to.
     */
    public ObjectAnimator translateX(Object object, long startDelay, long duration, float from, float to){
        animator = new ObjectAnimator();
        animator.setFloatValues(from, to);
        animator.setDuration(duration);
        animator.setPropertyName("x");
        animator.setStartDelay(startDelay);
        animator.setTarget(object);
        return animator;

    }
	/**
	 * Builds divider + 1 evenly spaced keyframes that are applied to both scaleX and scaleY. For
	 * example, from 1, to 2 and divider 4 give a step of 0.25 and keyframes (0, 1), (0.25, 1.25),
	 * (0.5, 1.5), (0.75, 1.75), (1, 2). divider must be at least 1; with zero, the fraction and
	 * step come out infinite or NaN.
	 */
	public ObjectAnimator scale(Object object, long startDelay, long duration, float from, float to, int divider){
		Keyframe[] kfWidth = new Keyframe[divider+1];
		Keyframe[] kfHeight = new Keyframe[divider+1];

		float desIncrease = (to-from)/divider;
		float fraction = 1/(float)divider;

		// Using i times the step, and not a running sum, keeps the last value at exactly to.
		for (int i = 0; i < divider+1; ++i) {
			kfWidth[i] = Keyframe.ofFloat(i*fraction, i * desIncrease + from);
			kfHeight[i] = Keyframe.ofFloat(i * fraction, i * desIncrease + from);
		}

		PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofKeyframe("scaleX", kfWidth);
		PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofKeyframe("scaleY", kfHeight);
		animator = ObjectAnimator.ofPropertyValuesHolder(object,pvhScaleX, pvhScaleY);
		animator.setDuration(duration);
		animator.setStartDelay(startDelay);
		animator.setTarget(object);

		return animator;
	}
	/**
	 * visibility true fades alpha from 0 to 1, and false fades it from 1 to 0.
	 */
	public ObjectAnimator fade(Object object, long startDelay, long duration, boolean visibility) {
	    animator = new ObjectAnimator();
	    if (visibility) {
	        animator.setFloatValues(0, 1);
	    } else {
	        animator.setFloatValues(1, 0);
	    }
	    animator.setDuration(duration);
	    animator.setPropertyName("alpha");
	    animator.setStartDelay(startDelay);
	    animator.setTarget(object);
	    // The listener casts its target to View, so it is attached only when the target is a View.
	    if (object instanceof View) {
	        animator.addListener(new VisibilityAnimatorListener(this, visibility, object));
	    }
	    return animator;
	}
    public ObjectAnimator translateY(Object object, long startDelay, long duration, float from, float to) {
        animator = new ObjectAnimator();
        animator.setFloatValues(from, to);
        animator.setDuration(duration);
        animator.setPropertyName("y");
        animator.setStartDelay(startDelay);
        animator.setTarget(object);
        return animator;
    }

    /**
     * Same as translateY, but with an AccelerateInterpolator, so the motion starts slowly and
     * speeds up toward to.
     */
    public ObjectAnimator accelerateY(Object object, long startDelay, long duration, float from, float to) {
        animator = new ObjectAnimator();
        animator.setFloatValues(from, to);
        animator.setDuration(duration);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setPropertyName("y");
        animator.setStartDelay(startDelay);
        animator.setTarget(object);
        return animator;
    }
    public ObjectAnimator alphaTo(Object object, long startDelay, long duration, float from, float to) {
        animator = new ObjectAnimator();
        animator.setFloatValues(from, to);
        animator.setDuration(duration);
        animator.setPropertyName("alpha");
        animator.setStartDelay(startDelay);
        animator.setTarget(object);
        return animator;
    }

}
