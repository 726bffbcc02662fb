package results;

import java.util.ArrayList;

/** An authenticity check element with the rectangles found and their measures. */
public final class RectsElement extends CheckElement {
    public ArrayList _rectList;
    public int[] width;
    public int[] length;
    public int[] area;
    public int[] color;
}
