package device;

/** Stand-in for CameraX's DynamicRangesCompat (not served): a camera's dynamic-range profiles. */
public final class DeviceInfo {
    public Object rangeProfiles;
}
