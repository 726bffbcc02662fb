package mltask;

import java.util.concurrent.atomic.AtomicBoolean;

/** Stand-in for ML Kit's model resource (not served): whether its model has been loaded. */
public class Task {
    public final AtomicBoolean loaded = new AtomicBoolean();
}
