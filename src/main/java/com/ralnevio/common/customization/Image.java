/*
 * Holds one image view's settings in mutable fields, each behind a getter and setter that pass the
 * value through unchanged. getAlpha alone derives a result, returning 1f when alpha is null.
 * Nested objects are kept by reference and stay null until set.
 */
package com.ralnevio.common.customization;

/**
 * An image view of the customised overlay.
 * CustomizationViews fills it from JSON through one setter per field.
 */
public final class Image {
    private int backLayer;
    private String background;
    /**
     * Primitive, so a radius that is never set reads as 0.
     */
    private int borderRadius;
    private Padding padding;
    /**
     * Boxed so that a missing value stays null rather than 0, which getAlpha reads as opaque.
     */
    private Double alpha;
    private Size size;
    private Margin margin;
    private Position position;
    private String contentMode;
    /**
     * The image content as a string, stored as given; nothing in this class parses it.
     */
    private String data;
    private String name;

    public int getBackLayer() {
        return backLayer;
    }

    public void setBackLayer(int backLayer) {
        this.backLayer = backLayer;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public int getBorderRadius() {
        return borderRadius;
    }

    public void setBorderRadius(int borderRadius) {
        this.borderRadius = borderRadius;
    }

    public Padding getPadding() {
        return padding;
    }

    public void setPadding(Padding padding) {
        this.padding = padding;
    }

    /** A missing alpha is opaque. */
    public float getAlpha() {
        // A stored 0.8 returns 0.8f; null returns 1f.
        return alpha != null ? alpha.floatValue() : 1f;
    }

    public void setAlpha(Double alpha) {
        this.alpha = alpha;
    }

    public Size getSize() {
        return size;
    }

    public void setSize(Size size) {
        this.size = size;
    }

    public Margin getMargin() {
        return margin;
    }

    public void setMargin(Margin margin) {
        this.margin = margin;
    }

    public Position getPosition() {
        return position;
    }

    public void setPosition(Position position) {
        this.position = position;
    }

    public String getContentMode() {
        return contentMode;
    }

    public void setContentMode(String contentMode) {
        this.contentMode = contentMode;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
