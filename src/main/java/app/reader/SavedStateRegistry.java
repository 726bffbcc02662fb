package app.reader;

/**
 * The state of a saved-state registry (as androidx savedstate keeps it) that ReaderAdapter's
 * saved-state role drives: the components by key, whether it is attached, restored and active,
 * and the bundle restored for components not yet registered.
 */
public final class SavedStateRegistry {
    public Object components;
    public boolean active;
    public boolean attached;
    public boolean restored;
    public Object restoredState;
}
