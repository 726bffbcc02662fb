/*
 * Writes a view's on-screen position into out, as x,y or y,x depending on a resource flag.
 */
package app.util;

import android.view.View;

public abstract class ViewLocationUtils {
    public static void getScreenLocationOrdered(View view, int[] out) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        // out needs two slots; a view at (10, 40) gives {10, 40} here.
        if (ResourceFlags.isBooleanFlagDisabled(view.getContext())) {
            out[0] = x;
            out[1] = y;
        } else {
            // Coordinates are stored swapped in this case
            out[0] = y;
            out[1] = x;
        }
    }
}
