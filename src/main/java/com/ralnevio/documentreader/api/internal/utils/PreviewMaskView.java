/*
 * Covers the view with a colored, semi-transparent overlay except inside one rounded rectangle.
 * setRect builds maskPath from the given rect and the radii set earlier, and
 * setBackgroundMaskColor or setBackgroundMaskAlpha color backgroundPaint through a color-matrix
 * filter; onDraw then paints the overlay and leaves the rectangle uncovered. On API level 24 the
 * rectangle is cut out with a CLEAR blend after the whole canvas is filled; on every other level
 * the path uses an inverse fill and serves as a clip.
 */
package com.ralnevio.documentreader.api.internal.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

public class PreviewMaskView extends View {
    public final Paint backgroundPaint = new Paint();
    public final Paint clearPaint = new Paint();
    public final Paint outlinePaint = new Paint();

    public float[] radii;
    public Path maskPath;

    public int red;
    public int green;
    public int blue;
    public float backgroundMaskAlpha;

    public PreviewMaskView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // radii must be set before setRect, which returns early while radii is null; the eight
        // values are the x and y radii for each corner.
        setRadius(new float[]{0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f});
        setRect(new Rect(0, 0, 0, 0));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (maskPath == null) return;
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            canvas.drawPaint(backgroundPaint);
            canvas.drawPath(maskPath, clearPaint);
        } else {
            canvas.drawPath(maskPath, outlinePaint);
            canvas.clipPath(maskPath);
            canvas.drawPaint(backgroundPaint);
        }
    }

    /**
     * A color that is not fully opaque stores its alpha; a fully opaque color reuses the stored
     * alpha instead, which is 0 until one is set. Example: 0x80FF0000 stores about 0.5, and a
     * later opaque blue is drawn at that same 0.5.
     */
    public void setBackgroundMaskColor(int maskColor) {
        red = Color.red(maskColor);
        green = Color.green(maskColor);
        blue = Color.blue(maskColor);
        float alpha = Color.alpha(maskColor) / 255f;
        if (alpha != 1.0f) backgroundMaskAlpha = alpha;
        else alpha = backgroundMaskAlpha;

        int a_r = 1;
        int a_b = 1;
        int a_g = 1;

        // RGB go into the offsets and index 18 scales source alpha; backgroundPaint's default
        // color is opaque black, so the result is the chosen color at the chosen alpha.
        float[] colorMatrix = new float[]{0f, 0f, 0f, 0f, red / a_r, 0f, 0f, 0f, 0f, green / a_g, 0f, 0f, 0f, 0f, blue / a_b, 0f, 0f, 0f, alpha, 0f};
        ColorMatrixColorFilter backgroundMaskFilter = new ColorMatrixColorFilter(colorMatrix);


        backgroundPaint.setColorFilter(backgroundMaskFilter);
    }


    /**
     * Keeps the last RGB and replaces only the alpha.
     */
    public void setBackgroundMaskAlpha(float backgroundMaskAlpha) {
        this.backgroundMaskAlpha = backgroundMaskAlpha;

        int a_r = 1;
        int a_b = 1;
        int a_g = 1;

        float[] colorMatrix = new float[]{0f, 0f, 0f, 0f, red / a_r, 0f, 0f, 0f, 0f, green / a_g, 0f, 0f, 0f, 0f, blue / a_b, 0f, 0f, 0f, backgroundMaskAlpha, 0f};
        ColorMatrixColorFilter backgroundMaskFilter = new ColorMatrixColorFilter(colorMatrix);


        backgroundPaint.setColorFilter(backgroundMaskFilter);
    }

    public void setRadius(float[] radii) {
        this.radii = radii;
    }

    /**
     * A null rect or null radii leaves the previous path unchanged.
     */
    public void setRect(Rect rect) {
        if (rect == null) return;
        if (radii == null) return;
        maskPath = new Path();
        outlinePaint.setColor(Color.TRANSPARENT);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
            maskPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
        }
        maskPath.addRoundRect(new RectF(rect), radii, Path.Direction.CW);

        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }
}
