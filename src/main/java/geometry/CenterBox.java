/*
 * Box given by its center and size; getTopLeft subtracts half of each, so center (50,40) with size
 * 20×10 gives (40,35).
 */
package geometry;

import android.graphics.PointF;

public final class CenterBox {
    public PointF center;
    public float width;
    public float height;
    public float depth;
    public int index;

    public final PointF getTopLeft() {
        return new PointF(this.center.x - (this.width / 2.0f), this.center.y - (this.height / 2.0f));
    }
}
