package control;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import camera.CaptureResultListener;

/**
 * Stand-in for CameraX's ExposureControl (not served): whether the camera is active, its lock
 * state, the running request and the camera control that submits it.
 */
public abstract class CameraSession {
    public boolean active;
    public Object lockState;
    public Object builder;
    public CallbackToFutureAdapter.Completer completer;
    public CaptureResultListener resultListener;

    /** Cancels the running request before a new one starts. */
    public abstract void prepare();
}
