package app.config.binding;

import android.graphics.Matrix;

import app.liveness.DbInfo;

import common.RetrieveDataProperty;

import errors.ErrorInfo;

import events.RetryEvent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The plugin's JSON for Dart: events, job results and errors, and the matrices Dart sends. */
public final class EventFactory {
    private EventFactory() {
    }

    /** A matrix from its nine values, row by row. */
    public static Matrix toMatrix(JSONArray values) {
        float[] floats = new float[9];
        for (int i = 0; i < floats.length; i++) {
            floats[i] = (float) values.optDouble(i);
        }
        Matrix matrix = new Matrix();
        matrix.setValues(floats);
        return matrix;
    }

    public static void sendEvent(Object event, String channel) {
        PluginContext.sendEvent(event, channel);
    }

    public static String serialize(RetryEvent event) {
        return object("errorCode", event.code).toString();
    }

    /** A job's outcome: its success flag and, where it failed, the error's code and message. */
    public static JSONObject toJson(boolean success, ErrorInfo error) {
        return object("success", success).put2("error", error(error));
    }

    /** A result for an action of a job: the action, its data and the error, if any. */
    public static JSONObject createResultEvent(int action, RetrieveDataProperty data, ErrorInfo error) {
        return object("action", action).put2("results", data == null ? null : data.json).put2("error", error(error));
    }

    /** The description of a database. */
    public static JSONObject create(DbInfo info) {
        return object("id", info.id).put2("version", info.version).put2("exportDate", info.exportDate)
                .put2("description", info.description).put2("countriesNumber", info.countriesNumber)
                .put2("documentsNumber", info.documentsNumber).put2("size", info.size);
    }

    private static Json error(ErrorInfo error) {
        return error == null ? null : object("code", error.code).put2("message", error.message);
    }

    private static Json object(String name, Object value) {
        return new Json().put2(name, value);
    }

    /** A JSONObject whose put can be chained without the checked exception. */
    private static final class Json extends JSONObject {
        Json put2(String name, Object value) {
            try {
                put(name, value == null ? JSONObject.NULL : value);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            return this;
        }
    }
}
