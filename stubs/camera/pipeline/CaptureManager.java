package camera.pipeline;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for CameraX's TakePictureManager (not served): the requests in flight. */
public final class CaptureManager {
    public final List<RequestTracker> pendingRequests = new ArrayList<>();
}
