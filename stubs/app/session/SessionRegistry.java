package app.session;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * Stand-in for CameraX's CaptureSessionRepository (not served): the sessions being opened, open
 * and closing on one camera, and the executor their callbacks run on.
 */
public final class SessionRegistry {
    public final Object lock = new Object();
    public final Executor executor;
    public final Set<CaptureRequestHolder> pendingCaptures = new LinkedHashSet<>();
    public final Set<CaptureRequestHolder> activeCaptures = new LinkedHashSet<>();
    public final Set<CaptureRequestHolder> completedCaptures = new LinkedHashSet<>();

    public SessionRegistry(Executor executor) {
        this.executor = executor;
    }

    /** Every session the registry holds, pending, active and closing. */
    public List<CaptureRequestHolder> takeRequests() {
        List<CaptureRequestHolder> all = new ArrayList<>(pendingCaptures);
        all.addAll(activeCaptures);
        all.addAll(completedCaptures);
        return all;
    }
}
