/*
 * Runs one of two translation animations on the RfidActivity held as the host's target. Mode 0
 * moves the country flag through the activity's show set; any other mode moves the chip icon
 * through its hide set, with the distance scaled by the current result type and country.
 */
package com.ralnevio.documentreader.api;

import util.ResultFormat;

import app.ui.tasks.DispatchRunnable;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.util.Property;
import android.view.View;
import android.widget.ImageView;

/**
 * host.target must be an RfidActivity whose chip icon already has a measured height, because every
 * distance is derived from it.
 */
public final class RfidHintAnimator implements Runnable {
    public final int mode;
    public final DispatchRunnable host;

    public RfidHintAnimator(DispatchRunnable host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void run() {
        DispatchRunnable host = this.host;
        switch (this.mode) {
            case 0:
                {
                    int launchMode = RfidActivity.DEFAULT_MODE;
                    RfidActivity activity = (RfidActivity) host.target;
                    // The flag moves by fractions of a tenth of the chip icon's height; a
                    // 200-pixel icon gives dist 20, so the flag travels between 5 and 2.5 pixels
                    // and to 0.
                    float dist = activity.chipIcon.getHeight() / 10.0F;
                    ImageView countryFlag = activity.countryFlag;
                    Property property = View.TRANSLATION_Y;
                    float quarter = dist / 4.0F;
                    float eighth = dist / 8.0F;
                    // In a sequential set, each start delay counts from the end of the previous
                    // animation: wait 1000 ms, move from quarter to eighth, wait 2500 ms, move to
                    // 0, wait 300 ms, return to quarter, each move taking 800 ms.
                    ObjectAnimator animator1 = ObjectAnimator.ofFloat(countryFlag, property, new float[]{quarter, eighth});
                    animator1.setStartDelay(1000L);
                    animator1.setDuration(800L);
                    ObjectAnimator animator2 = ObjectAnimator.ofFloat(activity.countryFlag, property, new float[]{eighth, 0.0F});
                    animator2.setStartDelay(2500L);
                    animator2.setDuration(800L);
                    ObjectAnimator animator3 = ObjectAnimator.ofFloat(activity.countryFlag, property, new float[]{0.0F, quarter});
                    animator3.setStartDelay(300L);
                    animator3.setDuration(800L);
                    Animator[] showAnimators = {animator1, animator2, animator3};
                    AnimatorSet showAnimatorSet = activity.showAnimatorSet;
                    showAnimatorSet.playSequentially(showAnimators);
                    showAnimatorSet.start();
                    return;
                }
            default:
                {
                    int result = ResultFormat.getResultType(DocumentReaderController.getInstance().results);
                    int launchMode = RfidActivity.DEFAULT_MODE;
                    RfidActivity activity = (RfidActivity) host.target;
                    // Travel starts at a fifth of the icon's height and is then adjusted: USA with
                    // result type 2 doubles it and uses factor 1.4; otherwise factor is 1.2, and
                    // result types other than 2 shrink it to 70 percent.
                    float dist = activity.chipIcon.getHeight() / 5.0F;
                    String country = RfidActivity.getCountry();
                    float factor;
                    if (country != null && result == 2 && country.equals("USA")) {
                        dist *= 2.0F;
                        factor = 1.4F;
                    } else {
                        factor = 1.2F;
                        if (result != 2) {
                            dist *= 0.7F;
                        }
                    }
                    ImageView chipIcon = activity.chipIcon;
                    Property property = View.TRANSLATION_Y;
                    // For a 200-pixel icon outside the USA case with result type 2, dist is 40 and
                    // factor 1.2, so the chip moves from 0 to about 5.6, then to 24, then back to
                    // 0.
                    ObjectAnimator animator1 = ObjectAnimator.ofFloat(chipIcon, property, new float[]{0.0F, dist / (6.0F * factor)});
                    animator1.setStartDelay(1000L);
                    animator1.setDuration(800L);
                    // Single-value animators start from the view's current translation, so each
                    // step continues from where the previous step ended.
                    ObjectAnimator animator2 = ObjectAnimator.ofFloat(activity.chipIcon, property, new float[]{factor * dist / 2.0F});
                    animator2.setStartDelay(2500L);
                    animator2.setDuration(800L);
                    ObjectAnimator animator3 = ObjectAnimator.ofFloat(activity.chipIcon, property, new float[]{0.0F});
                    animator3.setStartDelay(500L);
                    animator3.setDuration(800L);
                    Animator[] hideAnimators = {animator1, animator2, animator3};
                    AnimatorSet hideAnimatorSet = activity.hideAnimatorSet;
                    hideAnimatorSet.playSequentially(hideAnimators);
                    hideAnimatorSet.start();
                    return;
                }
        }
    }
}
