package androidx.camera.video.internal.compat.quirk;

/** Stand-in for CameraX video's quirk (not served): devices whose codec needs an explicit data space. */
public final class MediaCodecDefaultDataSpaceQuirk {
}
