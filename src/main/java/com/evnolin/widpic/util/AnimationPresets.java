/*
 * Builds short, unstarted property animations for a view. Each method wraps one or more
 * ObjectAnimators in an AnimatorSet that plays them together for a fixed duration, and the caller
 * starts the set. Start values are applied only when the set runs.
 */
package com.evnolin.widpic.util;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class AnimationPresets {
    /**
     * Moves the view up 180 pixels into place, rotates it up from edge-on (-90 degrees about the X
     * axis), and fades it from 70% to full opacity.
     */
    public static AnimatorSet flipInFromBottom(View view) {
        final AnimatorSet result = new AnimatorSet();
        result.playTogether(
                ObjectAnimator.ofFloat(view, "translationY", 180f, 0f),
                ObjectAnimator.ofFloat(view, "rotationX", -90f, 0f),
                ObjectAnimator.ofFloat(view, "alpha", 0.7f, 1f));
        result.setDuration(250L);
        return result;
    }

    /**
     * The width is read when the set is built. A view that is not yet laid out reports 0, so it
     * gets no horizontal slide, only the tilt and the fade.
     */
    public static AnimatorSet slideInRight(View view) {
        final AnimatorSet result = new AnimatorSet();
        result.playTogether(
                ObjectAnimator.ofFloat(view, "translationX", view.getWidth(), 0f),
                ObjectAnimator.ofFloat(view, "rotationX", -45f, 0f),
                ObjectAnimator.ofFloat(view, "alpha", 0.7f, 1f));
        result.setDuration(250L);
        return result;
    }

    public static AnimatorSet zoomIn(View view) {
        final AnimatorSet result = new AnimatorSet();
        result.playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 0f, 1f),
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
        );
        result.setDuration(250L);
        return result;
    }

    public static AnimatorSet fadeIn(View view) {
        final AnimatorSet result = new AnimatorSet();
        result.playTogether(ObjectAnimator.ofFloat(view, "alpha", 0.5f, 1f));
        result.setDuration(350L);
        return result;
    }

    /**
     * Collapses the view vertically and fades it out. The animators leave scaleY and alpha at 0
     * when they finish, so the view stays hidden until something such as growIn sets them again.
     */
    public static AnimatorSet shrinkOut(View view) {
        final AnimatorSet result = new AnimatorSet();
        result.playTogether(
                ObjectAnimator.ofFloat(view, "scaleY", 1f, 0f),
                ObjectAnimator.ofFloat(view, "alpha", 1f, 0f)
        );
        result.setDuration(350L);
        return result;
    }

    public static AnimatorSet growIn(View view) {
        final AnimatorSet result = new AnimatorSet();
        result.playTogether(
                ObjectAnimator.ofFloat(view, "scaleY", 0f, 1f),
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
        );
        result.setDuration(350L);
        return result;
    }
}
