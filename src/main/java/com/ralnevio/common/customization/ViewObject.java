package com.ralnevio.common.customization;

/**
 * One customised view: an image, a label or a button.
 * CustomizationViews fills it from JSON through one setter per field.
 */
public final class ViewObject {
    private Image image;
    private Label label;
    private Button button;

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public Label getLabel() {
        return label;
    }

    public void setLabel(Label label) {
        this.label = label;
    }

    public Button getButton() {
        return button;
    }

    public void setButton(Button button) {
        this.button = button;
    }
}
