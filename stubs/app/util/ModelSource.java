package app.util;

import camera.pipeline.Builder;

/** Stand-in for ML Kit's model source (not served), built from its builder's settings. */
public final class ModelSource {
    public final Object authParams;

    public ModelSource(Builder builder) {
        this.authParams = builder.authParams;
    }
}
