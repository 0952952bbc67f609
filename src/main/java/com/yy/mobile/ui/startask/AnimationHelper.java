/*
 * Wraps Android property animators for views: alpha, paired scaleX/scaleY and
 * translationX/translationY animations, built from ObjectAnimator and grouped in an AnimatorSet
 * where several properties move at once. The start methods set the duration, attach the optional
 * listener, start the animation at once and return it so the caller can cancel it or add more
 * listeners.
 */
package com.yy.mobile.ui.startask;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class AnimationHelper {
    private static AnimationHelper instance;

    /**
     * Lazily creates one shared instance on the first call; the helper has no other fields, so
     * every caller gets the same object.
     */
    public static AnimationHelper getInstance() {
        if (instance == null) {
            instance = new AnimationHelper();
        }
        return instance;
    }

    public ObjectAnimator createAlphaAnimator(View target, float from, float to) {
        return ObjectAnimator.ofFloat(target, "alpha", new float[] {from, to});
    }

    public ObjectAnimator startAlphaAnimation(View target, Animator.AnimatorListener listener, int duration, float from, float to) {
        ObjectAnimator anim = createAlphaAnimator(target, from, to);
        anim.setDuration(duration);
        if (listener != null) {
            anim.addListener(listener);
        }
        anim.start();
        return anim;
    }

    public ObjectAnimator createFloatAnimator(View target, String propertyName, float from, float to) {
        return ObjectAnimator.ofFloat(target, propertyName, new float[] {from, to});
    }

    /**
     * The set's duration is applied to both children, so the axes run for the same time; for
     * example startScaleAnimation(v, null, 300, 0f, 1f) grows v from nothing to full size on both
     * axes over 300 ms.
     */
    public AnimatorSet startScaleAnimation(View target, Animator.AnimatorListener listener, int duration, float startScale, float endScale) {
        ObjectAnimator scaleX = createFloatAnimator(target, "scaleX", startScale, endScale);
        ObjectAnimator scaleY = createFloatAnimator(target, "scaleY", startScale, endScale);
        AnimatorSet set = new AnimatorSet();
        set.setDuration((long) duration);
        if (listener != null) {
            set.addListener(listener);
        }
        set.playTogether(new Animator[] {scaleX, scaleY});
        set.start();
        return set;
    }

    /**
     * With a single value, ObjectAnimator takes the property's current value as the start when the
     * animation begins.
     */
    public ObjectAnimator createSingleValueAnimator(View target, String propertyName, float value) {
        return ObjectAnimator.ofFloat(target, propertyName, new float[] {value});
    }

    /**
     * Each axis gets one target value, so the view moves from wherever its translation currently
     * is to (toX, toY).
     */
    public AnimatorSet startTranslationAnimation(View target, Animator.AnimatorListener listener, int duration, float toX, float toY) {
        ObjectAnimator translateX = ObjectAnimator.ofFloat(target, "translationX", new float[] {toX});
        ObjectAnimator translateY = ObjectAnimator.ofFloat(target, "translationY", new float[] {toY});
        return playAnimatorsTogether(listener, duration, translateX, translateY);
    }

    public AnimatorSet playAnimatorsTogether(Animator.AnimatorListener listener, int duration, ObjectAnimator... animators) {
        AnimatorSet set = new AnimatorSet();
        // Calling playTogether once per animator still makes each animator start when the set
        // starts, so all of them run in parallel.
        for (ObjectAnimator animator : animators) {
            set.playTogether(new Animator[] {animator});
        }
        // Set after the children are added, this duration is applied to every one of them.
        set.setDuration((long) duration);
        if (listener != null) {
            set.addListener(listener);
        }
        set.start();
        return set;
    }
}
