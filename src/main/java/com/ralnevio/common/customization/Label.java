/*
 * Keeps one text label's settings in mutable fields, each reached through a getter and setter that
 * pass the value through unchanged. getAlpha is the only derived result, mapping a null alpha to
 * 1f. Ints such as fontSize and borderRadius read 0 when never set, and the strings and nested
 * objects read null.
 */
package com.ralnevio.common.customization;

/**
 * A text label of the customised overlay.
 * CustomizationViews fills it from JSON through one setter per field.
 */
public final class Label {
    private int backLayer;
    private String text;
    /**
     * Reads 0 when never set; this class puts no default size in its place.
     */
    private int fontSize;
    private String fontColor;
    /**
     * Stored as given; unlike Button, a label has a font name as well as a font style.
     */
    private String fontName;
    private String fontStyle;
    private String alignment;
    private String background;
    private int borderRadius;
    private Padding padding;
    /**
     * Boxed Double so that an absent value is kept as null instead of 0.
     */
    private Double alpha;
    private Size size;
    private Margin margin;
    private Position position;

    public int getBackLayer() {
        return backLayer;
    }

    public void setBackLayer(int backLayer) {
        this.backLayer = backLayer;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public String getFontStyle() {
        return fontStyle;
    }

    public void setFontStyle(String fontStyle) {
        this.fontStyle = fontStyle;
    }

    public String getAlignment() {
        return alignment;
    }

    public void setAlignment(String alignment) {
        this.alignment = alignment;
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
        // Narrows to float: a stored 0.5 reads as 0.5f, and null reads as 1f.
        return alpha != null ? alpha.floatValue() : 1f;
    }

    /**
     * Passing null puts getAlpha back to its opaque reading.
     */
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
}
