package request;

import app.util.EventType;
import app.util.ModelSource;
import app.util.ModelType;

/** Stand-in for ML Kit's model-load log event builder (not served): which model, from where, and what was loaded. */
public final class RequestBuilder {
    public ModelType modelType;
    public ModelSource modelSource;
    public String loadedModel;
    public String loadedHash;
    public EventType event;
}
