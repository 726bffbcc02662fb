package session;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One image handed to the core: its size and format (254 for a bitmap, 17 for an NV21 frame) and,
 * for a camera frame, what the scanner screen (CaptureActivity3) knows of it: rotation, frame
 * flags, the document's crop in frame pixels, camera metadata, colour gains and the light.
 */
public final class FrameSize {
    public int width;
    public int height;
    public int type;
    public int rotation;
    public int frameFlags;
    public int cropLeft;
    public int cropTop;
    public int cropRight;
    public int cropBottom;
    public int iso;
    public double exposureTime;
    public double focusDistance;
    public int autoFocusState;
    public Float brightness;
    public float blueGain;
    public float greenOddGain;
    public float greenEvenGain;
    public float redGain;
    /** 1 when the frame reaches the core as a bitmap, 0 as raw bytes. */
    public int bitmapSource;
    public boolean externalLight;
    public int imageFormat;
    public long timestamp;
    /** Carried into the processing params of a request built for this input. */
    public Boolean uvTorchPresent, doFlipYAxis;
    /** A camera batch: exposure compensation, and the camera and mirroring flags set before its request. */
    public float expCompensation;
    public boolean flipped, mirrored, notMirrored;
    public Integer resultsId;

    public FrameSize(int width, int height, int type) {
        this.width = width;
        this.height = height;
        this.type = type;
    }

    /** As the core's "imageInputParam": width, height and type, and a camera frame's details. */
    public String toJson() {
        try {
            JSONObject json = new JSONObject().put("width", width).put("height", height).put("type", type);
            if (timestamp == 0) {
                return json.toString();
            }
            json.put("rotation", rotation).put("frameFlags", frameFlags).put("iso", iso)
                    .put("exposureTime", exposureTime).put("focusDistance", focusDistance)
                    .put("autoFocusState", autoFocusState).put("externalLight", externalLight)
                    .put("imageFormat", imageFormat).put("timestamp", timestamp);
            if (cropRight > cropLeft && cropBottom > cropTop) {
                json.put("cropRect", new JSONObject().put("left", cropLeft).put("top", cropTop)
                        .put("right", cropRight).put("bottom", cropBottom));
            }
            if (brightness != null) {
                json.put("brightness", (double) brightness);
            }
            return json.toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
