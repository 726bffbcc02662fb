package common;

import java.util.ArrayList;

import org.json.JSONObject;

import retrieval.DocRequestPreset;
import retrieval.RetrievalMode;

/**
 * A result's transaction info, and the raw data blocks of chip certificates: the JSON it was
 * read from and its values. As an mDL data retrieval's request: the retrieval method, and a
 * preset or explicit document requests (neither means all documents).
 */
public final class RetrieveDataProperty {
    public final int kind;
    public Object values = new ArrayList();
    public JSONObject json;
    public RetrievalMode deviceRetrieval;
    public DocRequestPreset docRequestPreset;
    public ArrayList docRequests = new ArrayList();
    /** As a result's transaction info: the folder that the session's files (log, debug frames) go to. */
    public Object path;

    public RetrieveDataProperty(int kind) {
        this.kind = kind;
    }

    // As the core's version info: its version, mode and document list.
    public String version;
    public String coreMode;
    public Object dbInfo;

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
