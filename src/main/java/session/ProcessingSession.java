package session;

import model.ScenarioParams;

/**
 * One recognition request: the input image's description (null when the core learns it from the
 * image), the processing params it runs with, and the caller's extra flag.
 */
public final class ProcessingSession {
    public final FrameSize header;
    public final ScenarioParams scenarioParams;
    public final Boolean options;

    public ProcessingSession(FrameSize header, ScenarioParams scenarioParams, Boolean options) {
        this.header = header;
        this.scenarioParams = scenarioParams;
        this.options = options;
    }

    public ProcessingSession(FrameSize header, ScenarioParams scenarioParams) {
        this(header, scenarioParams, null);
    }

    public ProcessingSession(ScenarioParams scenarioParams, Boolean options) {
        this(null, scenarioParams, options);
    }
}
