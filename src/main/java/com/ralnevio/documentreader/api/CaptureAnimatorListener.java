/*
 * Ends the capture fragment's animations by calling back into its capture activity. Action ids 0,
 * 1 and 2 all end the animation pause, and any other id reports that the outline was shown. Each
 * branch first runs the base adapter method and does nothing more when the fragment has no
 * callbacks.
 */
package com.ralnevio.documentreader.api;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class CaptureAnimatorListener extends AnimatorListenerAdapter {

    /**
     * Id 3, which the outline animation passes, reaches the default branch.
     */
    public final int action;
    public final CaptureFragment fragment;

    public CaptureAnimatorListener(CaptureFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (this.action) {
            case 0:
                super.onAnimationEnd(animation);
                if (this.fragment.callbacks != null) {
                    ((CaptureActivity3) this.fragment.callbacks).endAnimationPause();
                    return;
                }
                return;
            case 1:
                super.onAnimationEnd(animation);
                if (this.fragment.callbacks != null) {
                    ((CaptureActivity3) this.fragment.callbacks).endAnimationPause();
                    return;
                }
                return;
            case 2:
                super.onAnimationEnd(animation);
                if (this.fragment.callbacks != null) {
                    ((CaptureActivity3) this.fragment.callbacks).endAnimationPause();
                    return;
                }
                return;
            default:
                super.onAnimationEnd(animation);
                if (this.fragment.callbacks != null) {
                    ((CaptureActivity3) this.fragment.callbacks).onOutlineShown();
                    return;
                }
        }
    }
}
