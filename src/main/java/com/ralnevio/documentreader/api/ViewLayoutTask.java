/*
 * Lays out or animates parts of the capture overlay, chosen by mode. Mode 0 positions the primary,
 * secondary and hint texts and the progress bar from the fragment's ratios and orientation. Mode 1
 * pins the guideline to the primary text's bottom edge. Other modes centre the frame image and
 * play a slide, scale and fade sequence on it, started on the main thread after half the
 * configured animation time, and the fade's AnimatorEndListener in mode 0 hides the image when it
 * ends.
 */
package com.ralnevio.documentreader.api;

import androidx.constraintlayout.widget.ConstraintLayout;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import util.AnimationStarter;
import app.util.ProgressBarLayout;
import app.util.TextViewLayout;

public final class ViewLayoutTask implements Runnable {
    public final int mode;
    public final CaptureOverlayFragment owner;

    public ViewLayoutTask(CaptureOverlayFragment fragment, int mode) {
        this.mode = mode;
        this.owner = fragment;
    }

    @Override
    public final void run() {
        CaptureOverlayFragment fragment = this.owner;
        ConstraintLayout.LayoutParams params;
        switch (mode) {
            case 0:
                TextViewLayout.applyTextLayout(fragment.primaryText, fragment.documentRatio, fragment.orientation);
                View secondaryText = fragment.secondaryText;
                int anchorId = fragment.primaryText.getId();
                params = (ConstraintLayout.LayoutParams) secondaryText.getLayoutParams();
                // With a positive leftRatio, the secondary text is constrained top and bottom to
                // the parent (0), and its bias is leftRatio times 50 over 100; for example, 0.8
                // gives 0.4. A value of -1 clears a constraint.
                if (fragment.leftRatio > 0.0) {
                    params.verticalBias = (float) (fragment.leftRatio * 50.0 / 100.0);
                    params.topToBottom = -1;
                    params.bottomToBottom = 0;
                    params.topToTop = 0;
                } else {
                    // Otherwise bias 0 pins the text to its top constraint. With a positive
                    // documentRatio, only the link below the primary text is cleared. Without one,
                    // orientation 0 places the text below the primary text, and other orientations
                    // keep topToBottom as it was.
                    params.verticalBias = 0.0F;
                    if (fragment.documentRatio > 0.0) {
                        params.topToBottom = -1;
                    } else {
                        params.topToTop = -1;
                        if (fragment.orientation == 0) {
                            params.topToBottom = anchorId;
                        }
                    }
                    params.bottomToBottom = -1;
                }
                secondaryText.setLayoutParams(params);
                params = (ConstraintLayout.LayoutParams) fragment.hintText.getLayoutParams();
                // The hint text uses the same mapping with topRatio, so a topRatio of 1.0 centres
                // it.
                params.verticalBias = (float) (fragment.topRatio * 50.0 / 100.0);
                fragment.hintText.setLayoutParams(params);
                ProgressBarLayout.applyProgressLayout(fragment.loadingProgress, fragment.heightRatio, fragment.scaleRatio, fragment.orientation);
                return;
            case 1:
                // getBottom is 0 until primaryText has been laid out, so this mode must run after
                // layout or the guideline moves to the top.
                fragment.guideline.setGuidelineBegin(fragment.primaryText.getBottom());
                return;
            default:
                // Slide the frame image in, scale it up, then fade it out
                fragment.frameImage.clearAnimation();
                // Constraining all four sides to the parent centres the image before its fit scale
                // is measured.
                params = (ConstraintLayout.LayoutParams) fragment.frameImage.getLayoutParams();
                params.bottomToBottom = 0;
                params.endToEnd = 0;
                params.startToStart = 0;
                params.topToTop = 0;
                fragment.frameImage.setLayoutParams(params);

                // The animation starts at 60 percent of the fit scale; a fit of 1.5 scales from
                // 0.9 to 1.5. The start scale is also set directly so the image does not show at
                // full size during the start delay.
                float scale = fragment.getFitScale(fragment.frameImage);
                float scaleStart = 0.6F * scale;
                fragment.frameImage.setScaleX(scaleStart);
                fragment.frameImage.setScaleY(scaleStart);

                PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat(View.SCALE_X, scaleStart, scale);
                PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat(View.SCALE_Y, scaleStart, scale);
                ObjectAnimator scaleAnim = ObjectAnimator.ofPropertyValuesHolder(fragment.frameImage, pvhX, pvhY);
                ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(fragment.frameImage, View.ALPHA, 0.0F);
                // The slide begins one and a half image widths to the left. The width is read now,
                // so an image that has not been laid out has width 0 and does not move.
                ObjectAnimator moveAnim = ObjectAnimator.ofFloat(
                        fragment.frameImage,
                        View.TRANSLATION_X,
                        -1.5F * (float) fragment.frameImage.getWidth(),
                        0.0F);
                moveAnim.setDuration(fragment.getResources().getInteger(R.integer.doc_reader_animation_time));
                scaleAnim.setDuration(fragment.getResources().getInteger(R.integer.doc_reader_animation_time));
                // Because the set plays sequentially, this delay adds a 200 ms pause between the
                // end of the scale and the start of the fade.
                fadeAnim.setStartDelay(200L);
                fadeAnim.setDuration(fragment.getResources().getInteger(R.integer.doc_reader_animation_time));
                fadeAnim.addListener(new AnimatorEndListener(fragment, 0));
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playSequentially(moveAnim, scaleAnim, fadeAnim);
                Handler handler = new Handler(Looper.getMainLooper());
                AnimationStarter starter = new AnimationStarter(2, fragment, animatorSet, false);
                // Start is delayed by half the resource duration through AnimationStarter with
                // mode 2; a duration of 600 ms waits 300 ms, and odd values round down.
                handler.postDelayed(starter, fragment.getResources().getInteger(R.integer.doc_reader_animation_time) / 2);
                return;
        }
    }
}
