/*
 * Wraps one rectangle passed to setFocusAreas or setMeteringAreas.
 */
package app.camera;

import android.graphics.Rect;

public final class FocusRect {
   public final Rect bounds;

   public FocusRect(Rect bounds) {
      this.bounds = bounds;
   }
}
