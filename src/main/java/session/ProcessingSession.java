package session;

import model.ScenarioParams;

/**
 * One recognition request: the input image's description (null when the core learns it from the
 * image), the processing params it runs with, and the caller's extra flag. The request builder
 * (DocumentReaderRequestBuilder) writes it for the core.
 */
public final class ProcessingSession {
    public final FrameSize imageInput;
    public final ScenarioParams scenarioParams;
    public final Boolean options;

    public ProcessingSession(FrameSize imageInput, ScenarioParams scenarioParams, Boolean options) {
        this.imageInput = imageInput;
        this.scenarioParams = scenarioParams;
        this.options = options;
    }

    public ProcessingSession(FrameSize imageInput, ScenarioParams scenarioParams) {
        this(imageInput, scenarioParams, null);
    }

    public ProcessingSession(ScenarioParams scenarioParams, Boolean options) {
        this(null, scenarioParams, options);
    }

    /** The processing params as the core's "processParam" JSON text. */
    public String toProcessParam() {
        return scenarioParams.toJson();
    }
}
