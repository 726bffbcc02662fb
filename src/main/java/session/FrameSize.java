package session;

import org.json.JSONException;
import org.json.JSONObject;

/** The size of an image handed to the core, and its format (254 for a bitmap). */
public final class FrameSize {
    public final int width;
    public final int height;
    public final int type;
    /** Carried into the processing params of a request built for this input. */
    public Boolean uvTorchPresent, doFlipYAxis;

    public FrameSize(int width, int height, int type) {
        this.width = width;
        this.height = height;
        this.type = type;
    }

    /** As the core's "imageInputParam": width, height and type. */
    public String toJson() {
        try {
            return new JSONObject().put("width", width).put("height", height).put("type", type).toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
