package com.ralnevio.common.customization;

/**
 * A view size in dp; 0 wraps the content.
 * CustomizationViews fills it from JSON through one setter per field.
 */
public final class Size {
    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
