package startup;

/** Stand-in for mobile_scanner's MobileScannerStartParameters (not served): what a started scanner reports. */
public final class StartResult {
    public long textureId;
    public double width;
    public double height;
    public int naturalDeviceOrientation;
    public boolean handlesCropAndRotation;
    public int sensorOrientation;
    public int currentTorchState;
    public int numberOfCameras;
    public int cameraDirection;
}
