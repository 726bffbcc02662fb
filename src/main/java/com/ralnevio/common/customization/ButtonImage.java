package com.ralnevio.common.customization;

/**
 * The image of a customised button and where it sits beside the title.
 * CustomizationViews fills it from JSON through one setter per field.
 */
public final class ButtonImage {
    private int padding;
    private String data;
    private String name;
    private String placement;

    public int getPadding() {
        return padding;
    }

    public void setPadding(int padding) {
        this.padding = padding;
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

    public String getPlacement() {
        return placement;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }
}
