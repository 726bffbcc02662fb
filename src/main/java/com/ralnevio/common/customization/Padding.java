/*
 * Holds four primitive padding sides behind plain getters and setters. Unlike Margin's boxed
 * sides, a side here that is never set reads as 0, not null.
 */
package com.ralnevio.common.customization;

/**
 * Padding in dp.
 * CustomizationViews fills it from JSON through one setter per field.
 */
public final class Padding {
    /**
     * Each side is an int, so a missing side and a side of 0 cannot be told apart.
     */
    private int start;
    private int top;
    private int end;
    private int bottom;

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getBottom() {
        return bottom;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }
}
