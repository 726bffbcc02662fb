/*
 * Listens for the end of an animation on the capture overlay. When an animation ends, it ends the
 * host activity's pause through the fragment's callbacks, and in mode 0 it also hides the frame
 * image. Start, repeat and cancel events do nothing here; a cancelled animation still arrives at
 * onAnimationEnd, because Animator.cancel reports the end after the cancel.
 */
package com.ralnevio.documentreader.api;

import android.animation.Animator;
import android.view.View;

public final class AnimatorEndListener implements Animator.AnimatorListener {
    /**
     * mode selects the end behaviour: 0 also hides frameImage, and any other value only ends the
     * pause. ViewLayoutTask attaches it with 0 to its fade animation.
     */
    public final int mode;
    public final CaptureOverlayFragment owner;

    public AnimatorEndListener(CaptureOverlayFragment host, int mode) {
        this.mode = mode;
        this.owner = host;
    }

    private void ignoreEvent(Animator animation) {
        // no-op
    }

    private void skipEvent(Animator animation) {
        // no-op
    }

    private void dropEvent(Animator animation) {
        // no-op
    }

    private void discardEvent(Animator animation) {
        // no-op
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        // no-op
    }

    private void swallowEvent(Animator animation) {
        // no-op
    }

    private void muteEvent(Animator animation) {
        // no-op
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
        // no-op
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        switch (mode) {
        }
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        CaptureOverlayFragment fragment = this.owner;
        switch (mode) {
            case 0:
                TouchHostCallback callbacks = fragment.callbacks;
                // callbacks is null when no host is attached. If callbacks is set to a type other
                // than CaptureActivity3, the cast throws ClassCastException.
                if (callbacks != null) {
                    ((CaptureActivity3) callbacks).endAnimationPause();
                }
                // INVISIBLE rather than GONE keeps the image's layout space, so the constraints
                // and fit scale stay valid for the next slide animation.
                fragment.frameImage.setVisibility(View.INVISIBLE);
                return;
            default:
                callbacks = fragment.callbacks;
                if (callbacks != null) {
                    ((CaptureActivity3) callbacks).endAnimationPause();
                }
                return;
        }
    }
}
