package com.ralnevio.documentreader.api;

import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.SearchView;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final int mode;
    public final Object target;

    public LayoutChangeListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onLayoutChange(View view,
                               int left,
                               int top,
                               int right,
                               int bottom,
                               int oldLeft,
                               int oldTop,
                               int oldRight,
                               int oldBottom) {
        switch (this.mode) {
            case 0:
                CaptureOverlayFragment overlay = (CaptureOverlayFragment) this.target;

                // Mode 0 updates the mask from the current document bounds, then removes the
                // listener so it fires once per add.
                overlay.maskView.setRect(overlay.getDocumentBounds());
                overlay.maskView.invalidate();
                overlay.documentLayout.removeOnLayoutChangeListener(overlay.overlayListener);
                return;

            default:
                SearchView searchView = (SearchView) this.target;
                View anchor = searchView.F;
                // A width of 1 or less means the anchor has no usable size yet, so nothing is
                // changed.
                if (anchor.getWidth() <= 1) {
                    break;
                }

                Resources resources = searchView.getContext().getResources();
                int searchPadding = searchView.z.getPaddingLeft();
                Rect dropDownPadding = new Rect();
                boolean isRtl = k.q1_2.a(searchView);

                int extraWidth;
                // extraWidth is the sum of two dimension resources when U is set, else 0.
                if (searchView.U) {
                    int iconWidth = resources.getDimensionPixelSize(2131099689);
                    extraWidth = resources.getDimensionPixelSize(2131099690) + iconWidth;
                } else {
                    extraWidth = 0;
                }

                AutoCompleteTextView dropDownList = searchView.x;
                Drawable dropDownBackground = dropDownList.getDropDownBackground();
                dropDownBackground.getPadding(dropDownPadding);

                // Example without isRtl: searchPadding 16, left padding 8 and extraWidth 0 give
                // offset 8; the width is then anchor 300 + 8 + 8 right - 16 = 300.
                int horizontalOffset = isRtl
                        ? -dropDownPadding.left
                        : searchPadding - (dropDownPadding.left + extraWidth);
                dropDownList.setDropDownHorizontalOffset(horizontalOffset);
                dropDownList.setDropDownWidth(
                        anchor.getWidth() + dropDownPadding.left + dropDownPadding.right + extraWidth - searchPadding
                );
                break;
        }
    }
}
