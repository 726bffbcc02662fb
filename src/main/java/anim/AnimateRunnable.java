package anim;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import com.ralnevio.documentreader.api.MdlReadActivity;
import com.ralnevio.documentreader.api.RfidActivity;

/**
 * The first image's entry animation of the reading screens, posted beside ResultTask's second one
 * (modes 4 and 5 there): mode 3 fades in MdlReadActivity's primary image, mode 4 fades in
 * RfidActivity's country flag and lowers it to where RfidHintAnimator's loop starts. duration is
 * in milliseconds.
 */
public final class AnimateRunnable implements Runnable {
    public final Object target;
    public final int duration;
    public final int mode;

    public AnimateRunnable(Object target, int duration, int mode) {
        this.target = target;
        this.duration = duration;
        this.mode = mode;
    }

    @Override
    public final void run() {
        ObjectAnimator animator;
        if (mode == 3) {
            animator = ObjectAnimator.ofFloat(((MdlReadActivity) target).primaryImageView, View.ALPHA, 0.0f, 1.0f);
        } else {
            RfidActivity activity = (RfidActivity) target;
            // RfidHintAnimator's loop starts at a quarter of a tenth of the chip icon's height.
            float startY = activity.chipIcon.getHeight() / 40.0f;
            animator = ObjectAnimator.ofPropertyValuesHolder(activity.countryFlag,
                    PropertyValuesHolder.ofFloat(View.ALPHA, 0.0f, 1.0f),
                    PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0.0f, startY));
        }
        animator.setDuration(duration);
        animator.start();
    }
}
