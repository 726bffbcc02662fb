/*
 * Positions a ProgressBar vertically inside a ConstraintLayout from a value chosen by direction.
 */
package app.util;

import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class ProgressBarLayout {
    public static void applyProgressLayout(ProgressBar progress, double value, double alternateValue, int direction) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) progress.getLayoutParams();
        // Any nonzero direction switches to alternateValue.
        if (direction != 0) {
            value = alternateValue;
        }

        if (value > 0.0d) {
            // Bias is half the value: 1 gives 0.5, 0.5 gives 0.25.
            params.verticalBias = (float) ((value * 50.0d) / 100.0d);
            // 0 is the parent id, and constraining both edges to the parent lets the bias take
            // effect.
            params.bottomToBottom = 0;
            params.topToTop = 0;
        } else if (value == 0.0d) {
            params.verticalBias = 0.0f;
            params.topToTop = 0;
            // With value zero, -1 unsets the bottom constraint so the bar sits at the top.
            // Negative values leave the params unchanged.
            params.bottomToBottom = -1;
        }

        progress.setLayoutParams(params);
    }
}
