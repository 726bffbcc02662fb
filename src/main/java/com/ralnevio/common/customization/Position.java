package com.ralnevio.common.customization;

/**
 * A position as a share of the layout (0 to 2, 1 the centre); a missing axis is null.
 * CustomizationViews fills it from JSON through one setter per field.
 */
public final class Position {
    private Double h;
    private Double v;

    public Double getH() {
        return h;
    }

    public void setH(Double h) {
        this.h = h;
    }

    public Double getV() {
        return v;
    }

    public void setV(Double v) {
        this.v = v;
    }
}
