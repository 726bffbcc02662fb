/*
 * Builds front and back ConstraintLayouts and checks that applyCustomization turns a JSON objects
 * list into views. A label with backLayer 1 goes into the back layout, while a button and an image
 * go into the front one in list order. Applying the same JSON a second time must reuse the button
 * found by its tag instead of adding another.
 */
package com.ralnevio.common.customization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomizationViewsTest {

    @Test
    public void jsonBuildsTheOverlayViewsAndKeepsButtonsByTag() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConstraintLayout front = new ConstraintLayout(context);
        // Constraint sets address views by id, so both layouts get generated ids.
        front.setId(View.generateViewId());
        ConstraintLayout back = new ConstraintLayout(context);
        back.setId(View.generateViewId());
        View.OnClickListener listener = v -> { };
        // Expected mappings: fontColor #FF0000 becomes Color.RED, enabled false disables the
        // button, alpha 0.5 carries over, and contentMode fill becomes the FIT_XY scale type.
        JSONObject json = new JSONObject("{\"objects\":["
                + "{\"label\":{\"text\":\"Hold still\",\"fontColor\":\"#FF0000\",\"backLayer\":1,"
                + "\"margin\":{\"top\":8},\"position\":{\"h\":1.0}}},"
                + "{\"button\":{\"tag\":1002,\"title\":\"Capture\",\"enabled\":false,\"size\":{\"width\":80,\"height\":40}}},"
                + "{\"image\":{\"alpha\":0.5,\"contentMode\":\"fill\"}}]}");

        CustomizationViews.applyCustomization(front, back, json, listener);

        // The label's horizontal position is a guideline that the constraint set adds beside it.
        assertEquals(2, back.getChildCount());
        assertTrue(back.getChildAt(1) instanceof Guideline);
        TextView label = (TextView) back.getChildAt(0);
        assertEquals("Hold still", label.getText().toString());
        assertEquals(Color.RED, label.getCurrentTextColor());
        // The front layout holds the button and then the image; neither adds a guideline there.
        assertEquals(2, front.getChildCount());
        Button button = (Button) front.getChildAt(0);
        assertEquals(1002, button.getTag());
        assertEquals("Capture", button.getText().toString());
        assertFalse(button.isEnabled());
        ImageView image = (ImageView) front.getChildAt(1);
        assertEquals(0.5f, image.getAlpha(), 0.001f);
        assertEquals(ImageView.ScaleType.FIT_XY, image.getScaleType());

        // Reapplying must find the existing button by its tag 1002 and keep it; otherwise the
        // front layout would gain a duplicate.
        CustomizationViews.applyCustomization(front, back, json, listener);

        assertEquals(2, front.getChildCount());
        assertSame(button, front.getChildAt(0));
    }
}
