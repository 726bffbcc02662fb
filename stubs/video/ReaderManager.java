package video;

import futures.UpdateFuture;
import observable.Subject;

/** Stand-in for CameraX's VideoCapture (not served): its latest surface update and the source state it reports. */
public final class ReaderManager {
    public UpdateFuture surfaceUpdate;
    public ReaderSession sourceState = ReaderSession.INACTIVE;
    private final Subject sourceStateObservable = new Subject();

    public Subject getSourceStateObservable() {
        return sourceStateObservable;
    }
}
