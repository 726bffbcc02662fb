/*
 * Given a completer, queues itself via the GL executor; a refused executor fails the future
 * instead.
 */
package opengl;

import androidx.concurrent.futures.CallbackToFutureAdapter;

/** Stand-in for CameraX DefaultSurfaceProcessor's snapshot request: queued on the GL thread for the next frame, which completes it. */
public final class SnapshotResolver implements CallbackToFutureAdapter.Resolver<Object> {
    private final RendererHost host;
    public final int jpegQuality;
    public final int rotationDegrees;
    public CallbackToFutureAdapter.Completer<Object> completer;

    public SnapshotResolver(RendererHost host, int jpegQuality, int rotationDegrees) {
        this.host = host;
        this.jpegQuality = jpegQuality;
        this.rotationDegrees = rotationDegrees;
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer<Object> completer) {
        this.completer = completer;
        host.execute(() -> host.pendingSnapshots.add(this),
                () -> completer.setException(new Exception("Failed to snapshot: OpenGLRenderer not ready.")));
        return "DefaultSurfaceProcessor#snapshot";
    }
}
