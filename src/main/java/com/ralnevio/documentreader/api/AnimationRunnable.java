/*
 * Runs one of two UI jobs on a CaptureFragment, chosen by kind. Kind 0 re-applies the text and
 * progress layouts and places the secondary text by a bias derived from angleDouble. Any other
 * kind resets the image frame's animation. It centers the frame and builds three animators that
 * play in order: a slide in from the left, a scale up and then a fade out. The set is wrapped in a
 * DispatchRunnable and posted to the main looper after half of a shared integer resource duration.
 */
package com.ralnevio.documentreader.api;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.internal.async.DispatchRunnable;
import app.util.ProgressBarLayout;
import app.util.TextViewLayout;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

public final class AnimationRunnable implements Runnable {
    /**
     * Selects the branch in run(): 0 gives the text layout pass, and any other value gives the
     * frame animation.
     */
    public final int kind;
    public final CaptureFragment host;

    public AnimationRunnable(CaptureFragment captureFragment, int i) {
        this.kind = i;
        this.host = captureFragment;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        CaptureFragment captureFragment = this.host;
        switch (kind) {
            case 0:
                TextViewLayout.applyTextLayout(captureFragment.textMain, captureFragment.distanceValue, captureFragment.orientation2);
                View textView = captureFragment.textSecondary;
                double d = captureFragment.angleDouble;
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) textView.getLayoutParams();
                // Halves angleDouble into a bias. For example, 1.0 gives 0.5, which centers the
                // view; 2.0 gives 1.0, and 0 gives 0.
                layoutParams.verticalBias = (float) ((d * 50.0d) / 100.0d);
                textView.setLayoutParams(layoutParams);
                ProgressBarLayout.applyProgressLayout(captureFragment.spinner, captureFragment.progressRatio, captureFragment.progressScale, captureFragment.orientation2);
                return;
            default:
                // Clears any animation still attached to the frame before its constraints and
                // scale are reset.
                captureFragment.imageFrame.clearAnimation();
                View view = captureFragment.imageFrame;
                ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) view.getLayoutParams();
                // Constraining all four sides to 0, the parent id in ConstraintLayout, centers the
                // frame in its parent.
                layoutParams2.bottomToBottom = 0;
                layoutParams2.endToEnd = 0;
                layoutParams2.startToStart = 0;
                layoutParams2.topToTop = 0;
                view.setLayoutParams(layoutParams2);
                // The target scale is the fit scale, floored at 1, times 0.8. For example, a fit
                // scale of 1.5 gives 1.2, so the frame starts at 0.72 before it grows.
                float scale2 = Math.max(captureFragment.getFitScale(captureFragment.imageFrame), 1.0f) * 0.8f;
                captureFragment.imageFrame.setScaleX(scale2 * 0.6f);
                captureFragment.imageFrame.setScaleY(scale2 * 0.6f);
                PropertyValuesHolder ofFloat = PropertyValuesHolder.ofFloat(View.SCALE_X, scale2 * 0.6f, scale2);
                PropertyValuesHolder ofFloat2 = PropertyValuesHolder.ofFloat(View.SCALE_Y, scale2 * 0.6f, scale2);
                ObjectAnimator ofPropertyValuesHolder = ObjectAnimator.ofPropertyValuesHolder(captureFragment.imageFrame, ofFloat, ofFloat2);
                ObjectAnimator ofFloat3 = ObjectAnimator.ofFloat(captureFragment.imageFrame, View.ALPHA, 0.0f);
                ofFloat3.setInterpolator(new AccelerateInterpolator());
                // Starts one and a half frame widths to the left of its laid-out position and ends
                // at that position.
                ObjectAnimator ofFloat4 = ObjectAnimator.ofFloat(captureFragment.imageFrame, View.TRANSLATION_X, -1.5f * captureFragment.imageFrame.getWidth(), 0.0f);
                ofFloat4.setDuration(captureFragment.getResources().getInteger(2131296266));
                ofPropertyValuesHolder.setDuration(captureFragment.getResources().getInteger(2131296266));
                // Inside playSequentially this delay counts from the end of the scale, so the fade
                // begins 200 ms after the frame reaches full size.
                ofFloat3.setStartDelay(200L);
                ofFloat3.setDuration(captureFragment.getResources().getInteger(2131296266));
                ofFloat3.addListener(new CaptureAnimatorListener(captureFragment, 1));
                AnimatorSet animatorSet = new AnimatorSet();
                // The order is slide, then scale, then fade; each animator starts only after the
                // previous one ends.
                animatorSet.playSequentially(ofFloat4, ofPropertyValuesHolder, ofFloat3);
                // Integer division halves the resource value; for example, 500 gives a 250 ms
                // delay before the set is handed on.
                new Handler(Looper.getMainLooper()).postDelayed(new DispatchRunnable(2, captureFragment, animatorSet, false), captureFragment.getResources().getInteger(2131296266) / 2);
                return;
        }
    }
}
