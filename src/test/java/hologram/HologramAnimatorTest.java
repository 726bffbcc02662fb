/*
 * Lays out a 400 by 250 HologramRectView with one liveness rect and checks that running
 * HologramAnimator puts a shader on that rect's paint while the main looper advances 100 ms. It
 * then checks that release removes the shader again without dropping the rect.
 */
package hologram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import app.liveness.FloatRect;

import com.ralnevio.documentreader.api.internal.utils.HologramRectView;
import com.ralnevio.documentreader.api.internal.utils.RectPaintPair;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HologramAnimatorTest {

    @Test
    public void theSweepLightsTheLivenessRectsUntilReleased() {
        HologramRectView rectView = new HologramRectView(RuntimeEnvironment.getApplication(), null);
        rectView.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY));
        rectView.layout(0, 0, 400, 250);
        FloatRect rect = new FloatRect();
        rect.left = 0.1f;
        rect.top = 0.9f;
        rect.right = 0.3f;
        rect.bottom = 0.2f;
        rectView.setDocLivenessRects(Collections.singletonList(rect));
        // The view keeps one paint per rect, and holding this pair lets the later checks see the
        // same paint that the animator changes.
        RectPaintPair pair = rectView.rects.get(0);
        assertNull(pair.paint.getShader());

        HologramAnimator animator = new HologramAnimator(new ImageView(RuntimeEnvironment.getApplication()), rectView);
        animator.start(60);
        // The shader is expected only after the main-looper tasks due within these 100 ms have
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNotNull(pair.paint.getShader());

        animator.release();
        assertNull(pair.paint.getShader());
        // Releasing the animator clears the shader but must leave the rect list at its single
        // entry.
        assertEquals(1, rectView.rects.size());
    }
}
