package common;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * A result's transaction info, the raw data blocks of chip certificates (the JSON it was read
 * from and its values), and the core's version info (version, mode and its document list).
 */
public final class RetrieveDataProperty {
    public final int kind;
    public Object values = new ArrayList();
    public JSONObject json;
    public String version;
    public String coreMode;
    public Object dbInfo;

    public RetrieveDataProperty(int kind) {
        this.kind = kind;
    }

    public RetrieveDataProperty(String version, String coreMode, Object dbInfo, int kind) {
        this.kind = kind;
        this.version = version;
        this.coreMode = coreMode;
        this.dbInfo = dbInfo;
    }

    /** Null for null input. */
    public static RetrieveDataProperty fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        RetrieveDataProperty property = new RetrieveDataProperty(0);
        property.json = json;
        return property;
    }
}
