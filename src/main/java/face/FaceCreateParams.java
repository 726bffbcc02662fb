package face;

import java.util.List;

import org.json.JSONObject;

/** The person that the face API creates from the portrait: name, groups, metadata, external id. */
public final class FaceCreateParams {
    public String name;
    public List<String> groups;
    public JSONObject metaData;
    public String externalId;
}
