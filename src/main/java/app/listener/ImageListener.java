package app.listener;

/** The listener that SetupRegistrar registers: one shared instance, from ListenerProvider. */
public final class ImageListener {
}
