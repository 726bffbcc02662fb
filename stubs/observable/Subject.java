package observable;

/** Stand-in for CameraX's observable state (not served): its current value. */
public final class Subject {
    public volatile Object value;

    public void setState(Object state) {
        value = state;
    }
}
