package app.task;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Future;

/**
 * Stand-in for CameraX's SafeCloseImageReaderProxy-style close tracking (not served): the images
 * still open and the completer released when the last one closes.
 */
public final class ReaderSession {
    public final Object lock = new Object();
    public final Set<ScanResult> activeResults = new HashSet<>();
    public CallbackToFutureAdapter.Completer releaseCompleter;
    public Future releaseFuture;
}
