package app.liveness;

import java.util.ArrayList;

/** The text result of a type 36 container: overall statuses, the sources and the text fields. */
public final class TextResult {
    public int status;
    public int comparisonStatus;
    public int validityStatus;
    public ArrayList sources = new ArrayList();
    public ArrayList fields = new ArrayList();
}
