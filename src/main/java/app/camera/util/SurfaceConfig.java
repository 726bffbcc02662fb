/*
 * Groups a surface, its size and a float transform into one serializable value that is compared
 * and hashed over all three parts.
 */
package app.camera.util;

import android.util.Size;
import android.view.Surface;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class SurfaceConfig implements Serializable {
    public final Surface surface;
    public final Size size;
    public final float[] transform;

    public SurfaceConfig(Surface surface, Size size, Object obj) {
        this.surface = surface;
        this.size = size;
        // The third argument arrives untyped and is cast here, so anything other than a float
        // array fails at construction with a ClassCastException.
        this.transform = (float[]) obj;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SurfaceConfig)) {
            return false;
        }
        SurfaceConfig surfaceConfig = (SurfaceConfig) obj;
        return Intrinsics.areEqual(this.surface, surfaceConfig.surface) && Intrinsics.areEqual(this.size, surfaceConfig.size) && this.transform.equals(surfaceConfig.transform);
    }

    @Override
    public final int hashCode() {
        Surface surface = this.surface;
        int hashCode = (surface == null ? 0 : surface.hashCode()) * 31;
        Size size = this.size;
        // Combines as (surfaceHash * 31 + sizeHash) * 31 + transformHash, with a null surface or
        // size counted as 0.
        return this.transform.hashCode() + ((hashCode + (size != null ? size.hashCode() : 0)) * 31);
    }

    @Override
    public final String toString() {
        return "(" + this.surface + ", " + this.size + ", " + this.transform + ")";
    }
}
