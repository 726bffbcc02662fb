package com.ralnevio.common.customization;

/**
 * Margins in dp; a missing side is null and leaves that side unconstrained.
 * CustomizationViews fills it from JSON through one setter per field.
 */
public final class Margin {
    private Integer start;
    private Integer end;
    private Integer top;
    private Integer bottom;

    public Integer getStart() {
        return start;
    }

    public void setStart(Integer start) {
        this.start = start;
    }

    public Integer getEnd() {
        return end;
    }

    public void setEnd(Integer end) {
        this.end = end;
    }

    public Integer getTop() {
        return top;
    }

    public void setTop(Integer top) {
        this.top = top;
    }

    public Integer getBottom() {
        return bottom;
    }

    public void setBottom(Integer bottom) {
        this.bottom = bottom;
    }
}
