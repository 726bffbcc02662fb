package app.task;

/** Stand-in for a CameraX image or camera handle (not served) that knows the provider it came from. */
public interface ScanResult {
    RfidSessionProvider getProvider();
}
