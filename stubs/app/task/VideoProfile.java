package app.task;

/** Stand-in for CameraX's EncoderProfilesProxy.VideoProfileProxy (not served): a device video profile. */
public final class VideoProfile {
    public String mediaType;
    public int bitrate;
    public int frameRate;
    public int width;
    public int height;
}
