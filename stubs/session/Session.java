package session;

import camera.Request;

/** Stand-in for CameraX camera2's capture session (not served): whether it is closed and what applies request options to it. */
public final class Session {
    public interface Adapter {
        void apply(Request request);
    }

    public final Adapter adapter;
    public boolean closed;

    public Session(Adapter adapter) {
        this.adapter = adapter;
    }
}
