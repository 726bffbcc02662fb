package impl;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import core.RenderSettings;
import opengl.RendererHost;

/** Stand-in for CameraX's surface processors' GL-init task: sets the renderer up on the GL thread, then completes the init future. */
public final class TaskRunnable implements Runnable {
    private final RendererHost host;
    private final RenderSettings settings;
    private final CallbackToFutureAdapter.Completer completer;

    public TaskRunnable(RendererHost host, RenderSettings settings, CallbackToFutureAdapter.Completer completer) {
        this.host = host;
        this.settings = settings;
        this.completer = completer;
    }

    @Override
    public void run() {
        try {
            host.renderer.init(settings);
            completer.set(null);
        } catch (RuntimeException e) {
            completer.setException(e);
        }
    }
}
