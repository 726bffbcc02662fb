package barcode;

import app.util.ModelManager;

import java.io.Closeable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/** Stand-in for ML Kit's barcode scanner task (not served): its open count, its resources and the model it uses. */
public final class BarcodeSession {
    public static boolean CameraIsRunning;

    public interface Resources extends Closeable {
        void release();

        @Override
        default void close() {
            release();
        }
    }

    public final AtomicInteger openCount = new AtomicInteger();
    public final AtomicBoolean running = new AtomicBoolean();
    public final Resources resources;
    public final ModelManager modelManager;
    public final boolean isThick;
    public final Object params;

    public BarcodeSession(Resources resources, ModelManager modelManager, boolean isThick, Object params) {
        this.resources = resources;
        this.modelManager = modelManager;
        this.isThick = isThick;
        this.params = params;
    }
}
