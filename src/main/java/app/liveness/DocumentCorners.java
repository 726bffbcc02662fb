/*
 * Copies a position's JSON object into plain fields. fromJson reads each key under its own
 * spelling (mostly capitalised, but docFormat and page_idx are not) and builds the five points
 * through Point2.fromJson.
 */
package app.liveness;

import geometry.Point2;

import org.json.JSONObject;

/**
 * The position of the document, the MRZ or a barcode on an image, under the keys that
 * ScenarioParams writes for docPosition.
 */
public final class DocumentCorners {
    public int docFormat;
    public int width;
    public int height;
    public double angle;
    public int inverse;
    public int perspectiveTr;
    public int objArea;
    public int objIntAngleDev;
    public int resultStatus;
    public int pageIdx;
    public int dpi;
    public Point2 center;
    public Point2 leftTop;
    public Point2 leftBottom;
    public Point2 rightTop;
    public Point2 rightBottom;

    public static DocumentCorners fromJson(JSONObject json) {
        // A null object gives null, not a position with zeroed fields.
        if (json == null) {
            return null;
        }
        DocumentCorners corners = new DocumentCorners();
        // optInt yields 0 when a key is missing or not numeric, so a missing value reads the same
        // as a real zero.
        corners.docFormat = json.optInt("docFormat");
        corners.width = json.optInt("Width");
        corners.height = json.optInt("Height");
        // A missing or non-numeric Angle gives 0 as well.
        corners.angle = json.optDouble("Angle", 0);
        corners.inverse = json.optInt("Inverse");
        corners.perspectiveTr = json.optInt("PerspectiveTr");
        corners.objArea = json.optInt("ObjArea");
        corners.objIntAngleDev = json.optInt("ObjIntAngleDev");
        corners.resultStatus = json.optInt("ResultStatus");
        corners.pageIdx = json.optInt("page_idx");
        corners.dpi = json.optInt("Dpi");
        // optJSONObject gives null when the key is missing or not an object, and that null is what
        // Point2.fromJson receives.
        corners.center = Point2.fromJson(json.optJSONObject("Center"));
        corners.leftTop = Point2.fromJson(json.optJSONObject("LeftTop"));
        corners.leftBottom = Point2.fromJson(json.optJSONObject("LeftBottom"));
        corners.rightTop = Point2.fromJson(json.optJSONObject("RightTop"));
        corners.rightBottom = Point2.fromJson(json.optJSONObject("RightBottom"));
        return corners;
    }
}
