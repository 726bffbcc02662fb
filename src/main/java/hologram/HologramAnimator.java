package hologram;

import android.animation.ValueAnimator;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.ralnevio.documentreader.api.internal.utils.HologramRectView;
import com.ralnevio.documentreader.api.internal.utils.RectPaintPair;

/**
 * The hologram hint of the scanner overlay: a band of iridescent light sweeps to and fro over the
 * document image and over the liveness rectangles of the HologramRectView, which draws a rectangle
 * only while its paint has a shader.
 */
public final class HologramAnimator {
    private static final int[] SHEEN = {0x00FFFFFF, 0x8000E5FF, 0xA0FFFFFF, 0x80FF40FF, 0x00FFFFFF};

    private final ImageView imageView;
    private final HologramRectView rectView;
    private final Matrix shift = new Matrix();
    private ValueAnimator animator;

    public HologramAnimator(ImageView imageView, HologramRectView rectView) {
        this.imageView = imageView;
        this.rectView = rectView;
    }

    /** Starts the sweep; bandWidth is the width of the light band in pixels (a third of the view if not positive). */
    public void start(int bandWidth) {
        release();
        int width = Math.max(rectView.getWidth(), 1);
        float band = bandWidth > 0 ? bandWidth : width / 3f;
        LinearGradient gradient = new LinearGradient(0, 0, band, band, SHEEN, null, Shader.TileMode.CLAMP);
        animator = ValueAnimator.ofFloat(-band, width);
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            float offset = (float) animation.getAnimatedValue();
            shift.setTranslate(offset, 0);
            gradient.setLocalMatrix(shift);
            setShader(gradient);
            imageView.setRotationY(8f * (offset / width - 0.5f));
        });
        animator.start();
    }

    /** Stops the sweep and takes the light off the rectangles. */
    public void release() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        setShader(null);
        imageView.setRotationY(0f);
    }

    private void setShader(Shader shader) {
        if (rectView.rects != null) {
            for (RectPaintPair pair : rectView.rects) {
                if (pair != null) {
                    pair.paint.setShader(shader);
                }
            }
        }
        rectView.invalidate();
    }
}
