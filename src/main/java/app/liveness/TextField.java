package app.liveness;

import java.util.ArrayList;

/** One text field: its type, statuses, main value and the values read from each source. */
public final class TextField {
    public int fieldType;
    public int lcid;
    public int status;
    public int comparisonStatus;
    public int validityStatus;
    public int containerType;
    public String value;
    public ArrayList comparisonList = new ArrayList();
    public ArrayList validityList = new ArrayList();
    public ArrayList values = new ArrayList();
}
