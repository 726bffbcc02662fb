/*
 * Holds one button's settings in mutable fields, each reached through a getter and setter that
 * store and return the value as given. Only alpha is derived: a null alpha reads as 1f. The nested
 * objects (image, padding, size, margin, position) are kept by reference and stay null until set.
 * The int fields read 0 until set.
 */
package com.ralnevio.common.customization;

/**
 * A button of the customised overlay; its tag tells the host which action it stands for.
 * CustomizationViews fills it from JSON through one setter per field.
 */
public final class Button {
    private int backLayer;
    private int tag;
    private String style;
    private String title;
    /**
     * Starts true, so a button whose input never calls setEnabled reads as enabled.
     */
    private boolean enabled = true;
    private int fontSize;
    private String fontColor;
    private String fontStyle;
    private String alignment;
    /**
     * The image and its placement beside the title; null when the button has none.
     */
    private ButtonImage image;
    private String background;
    private int borderRadius;
    private Padding padding;
    /**
     * Boxed Double so that an absent value stays null and can be told apart from 0.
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

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns true unless setEnabled(false) was called.
     */
    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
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

    public ButtonImage getImage() {
        return image;
    }

    public void setImage(ButtonImage image) {
        this.image = image;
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
        // Narrows the stored double: a stored 0.25 reads as 0.25f, and null (never set, or set to
        // null) reads as 1f.
        return alpha != null ? alpha.floatValue() : 1f;
    }

    /**
     * Accepts null, which puts getAlpha back to its opaque 1f.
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
