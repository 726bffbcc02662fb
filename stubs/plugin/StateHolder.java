package plugin;

import androidx.lifecycle.LiveData;

/** Stand-in for CameraX's LiveDataObservable (not served): the live data it observes. */
public final class StateHolder {
    public final LiveData source;

    public StateHolder(LiveData source) {
        this.source = source;
    }
}
