package results;

import java.util.ArrayList;

/** One authenticity check of a page: its type, result and elements (CheckElement). */
public final class CheckSet {
    public int type;
    public int result;
    public int pageIndex;
    public ArrayList elements;
}
