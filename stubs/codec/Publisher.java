package codec;

import observable.Subject;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for CameraX's state observable (not served): its observers' executors and its subject. */
public final class Publisher {
    public final Map<Object, Object> listenerExecutors = new HashMap<>();
    public final Subject subject = new Subject();
}
