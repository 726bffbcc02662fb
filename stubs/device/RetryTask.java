package device;

import camera.TaskManager;

/** Stand-in for CameraX's Camera2CameraImpl reopen task (not served): the camera it reopens. */
public final class RetryTask {
    public final TaskManager controller;

    public RetryTask(TaskManager controller) {
        this.controller = controller;
    }
}
