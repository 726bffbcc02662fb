/*
 * Maps the FormatType constants PRIV, YUV and JPEG to the case numbers 1 to 3.
 */
package app.setup;

import app.task.FormatType;

/**
 * Ordinal lookup table for switches over {@link FormatType}.
 */
public abstract class ImageFormatMapping {

    public static final int[] $SwitchMap$app$task$FormatType = new int[FormatType.values().length];

    static {
        try {
            // Each entry is guarded, so a constant that is absent at run time is skipped and its
            // slot stays 0.
            $SwitchMap$app$task$FormatType[FormatType.PRIV.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$task$FormatType[FormatType.YUV.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$task$FormatType[FormatType.JPEG.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
