/*
 * Holds integer image coordinates and converts them to and from a JSON object keyed "x" and "y".
 */
package geometry;

import org.json.JSONException;
import org.json.JSONObject;

/** A point in image coordinates, written as {"x", "y"}. */
public final class Point2 {
    public int x;
    public int y;

    public Point2() {
    }

    public Point2(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("x", x);
            json.put("y", y);
        } catch (JSONException ignored) {
        }
        return json;
    }

    public static Point2 fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        Point2 point = new Point2();
        // optInt yields 0 for a missing or non-numeric key, so {"x": 5} becomes (5, 0); a null
        // object gives null rather than a point.
        point.x = json.optInt("x");
        point.y = json.optInt("y");
        return point;
    }
}
