package listeners;

import app.util.EventType;
import request.RequestBuilder;

/** Stand-in for ML Kit's model-load logging callback (not served): records the load on the request it was made for. */
public final class Listener {
    private final RequestBuilder request;

    public Listener(RequestBuilder request, int kind) {
        this.request = request;
    }

    public void onLoaded(String modelName, String hash, EventType event) {
        request.loadedModel = modelName;
        request.loadedHash = hash;
        request.event = event;
    }
}
