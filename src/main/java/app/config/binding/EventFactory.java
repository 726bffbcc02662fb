package app.config.binding;

import events.RetryEvent;

import org.json.JSONException;
import org.json.JSONObject;

/** The JSON text of the events the SDK sends to Dart. */
public final class EventFactory {
    private EventFactory() {
    }

    public static String serialize(RetryEvent event) {
        try {
            return new JSONObject().put("errorCode", event.errorCode).toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
