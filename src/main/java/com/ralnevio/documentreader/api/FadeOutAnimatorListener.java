/*
 * When the animation it is attached to ends, hides the second corner marker, fully shows the
 * fourth, and fades the first out over the stored duration with an accelerating curve.
 */
package com.ralnevio.documentreader.api;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.animation.AccelerateInterpolator;

public final class FadeOutAnimatorListener extends AnimatorListenerAdapter {
    /**
     * Milliseconds, as passed to ViewPropertyAnimator.setDuration for the first marker's fade.
     */
    public final int duration;
    public final CaptureFragment fragment;

    public FadeOutAnimatorListener(CaptureFragment fragment, int duration) {
        this.fragment = fragment;
        this.duration = duration;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        this.fragment.cornerMarkerTwo.setAlpha(0.0f);
        this.fragment.cornerMarkerFour.setAlpha(1.0f);
        this.fragment.cornerMarkerOne.animate()
                .setInterpolator(new AccelerateInterpolator())
                .alpha(0.0f)
                .setDuration(this.duration)
                .start();
    }

}
