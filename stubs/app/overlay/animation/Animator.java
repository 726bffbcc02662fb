package app.overlay.animation;

import session.Session;

/** Stand-in for CameraX camera2's processing capture session (not served): whether it is closed and what applies request options to it. */
public final class Animator {
    public final Session.Adapter adapter;
    public boolean closed;

    public Animator(Session.Adapter adapter) {
        this.adapter = adapter;
    }
}
