package core;

import android.content.Context;
import java.util.concurrent.Executor;

/** Stand-in for CameraX's CameraX instance: the executor its initialisation runs on and the context it was set up with. */
public class CameraRuntime {
    public Executor executor;
    public Context context;
}
