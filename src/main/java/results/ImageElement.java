package results;

import java.util.ArrayList;

/** An authenticity check element with its result and source images (PageImage). */
public final class ImageElement extends CheckElement {
    public ArrayList resultImages;
    public ArrayList sourceImages;
}
