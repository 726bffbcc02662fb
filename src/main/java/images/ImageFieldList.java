package images;

import java.util.ArrayList;

/** The graphic fields (FieldImage) of a result. */
public final class ImageFieldList {
    public ArrayList fields = new ArrayList();
}
