package app.config.binding;

import org.json.JSONObject;

/** The Dart side's interceptor of online requests: its settings, with "requestHeaders" to add. */
public final class RequestConfig {
    public JSONObject data;
}
