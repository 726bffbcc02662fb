/*
 * Hands out one ImageListener, created at class load and returned by every get call.
 */
package app.util;

import app.listener.ImageListener;

/** Provides the shared ImageListener. */
public final class ListenerProvider {
    private static final ImageListener LISTENER = new ImageListener();

    private ListenerProvider() {
    }

    public static ImageListener get() {
        return LISTENER;
    }
}
