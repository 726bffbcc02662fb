/*
 * Positions a TextView vertically inside a ConstraintLayout from a distance value, with -1 meaning
 * no change.
 */
package app.util;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class TextViewLayout {
    public static void applyTextLayout(TextView textView, double dis, int itemAvatar) {
        if (dis == -1.0d) {
            return;
        }

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) textView.getLayoutParams();
        if (dis > 0.0d) {
            // Bias is half the value: 1 gives 0.5, 0.5 gives 0.25.
            layoutParams.verticalBias = (float) ((dis * 50.0d) / 100.0d);
            layoutParams.bottomToBottom = 0;
            layoutParams.topToTop = 0;
            // -1 unsets topToBottom, leaving the top edge tied only to the parent.
            layoutParams.topToBottom = -1;
        } else {
            layoutParams.verticalBias = 0.0f;
            // For zero or negative values, itemAvatar 1 or 2 pins the bottom edge to the parent
            // and frees the top, while any other value pins the top instead.
            if (itemAvatar == 1 || itemAvatar == 2) {
                layoutParams.topToTop = -1;
                layoutParams.bottomToBottom = 0;
            } else {
                layoutParams.topToTop = 0;
                layoutParams.bottomToBottom = -1;
            }
        }

        textView.setLayoutParams(layoutParams);
    }
}
