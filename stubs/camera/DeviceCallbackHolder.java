package camera;

/** Stand-in for CameraX's CameraDeviceCompat state-callback executor wrapper (not served). */
public final class DeviceCallbackHolder {
    public final Object callback;

    public DeviceCallbackHolder(Object callback) {
        this.callback = callback;
    }
}
