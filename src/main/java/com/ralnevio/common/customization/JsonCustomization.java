package com.ralnevio.common.customization;

/**
 * The overlay customisation JSON: the views to add.
 * CustomizationViews fills it from JSON through one setter per field.
 */
public final class JsonCustomization {
    private java.util.List<ViewObject> objects;

    public java.util.List<ViewObject> getObjects() {
        return objects;
    }

    public void setObjects(java.util.List<ViewObject> objects) {
        this.objects = objects;
    }
}
