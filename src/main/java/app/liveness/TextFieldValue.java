package app.liveness;

import java.util.ArrayList;

/** One value of a text field as read from one source (container type). */
public final class TextFieldValue {
    public int dataType;
    public int containerType;
    public int pageIndex;
    public int probability;
    public String value;
    public String originalValue;
    public Bounds rfidOrigin;
    public Rect2 fieldRect;
    public ArrayList originalSymbols = new ArrayList();

    public TextFieldValue(int dataType) {
        this.dataType = dataType;
    }
}
