package image;

/**
 * Stand-in for CameraX's DynamicRange (not served): an encoding (0 unspecified, 1 SDR, 2 any HDR,
 * higher values one HDR format) and a bit depth (0 unspecified).
 */
public final class MapEntry {
    public final int encoding;
    public final int bitDepth;

    public MapEntry(int encoding, int bitDepth) {
        this.encoding = encoding;
        this.bitDepth = bitDepth;
    }

    public boolean isFullySpecified() {
        return encoding != 0 && encoding != 2 && bitDepth != 0;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MapEntry && ((MapEntry) other).encoding == encoding
                && ((MapEntry) other).bitDepth == bitDepth;
    }

    @Override
    public int hashCode() {
        return encoding * 31 + bitDepth;
    }

    @Override
    public String toString() {
        return "DynamicRange@" + Integer.toHexString(System.identityHashCode(this)) + "{encoding="
                + encoding + ", bitDepth=" + bitDepth + "}";
    }
}
