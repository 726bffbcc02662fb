/*
 * Plain mutable holder with no logic. Every field starts as null or zero until other code fills it
 * in.
 */
package app.liveness;

import java.util.ArrayList;

import org.json.JSONObject;

public final class FieldData {
    public long[] sizes;
    public ArrayList items;
    public JSONObject json;
    public String value;
    public BinaryData primaryData;
    public BinaryData secondaryData;
    public int type;
    public String name;
    public String description;
}
