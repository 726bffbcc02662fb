package androidx.camera.video.internal.compat.quirk;

/** Stand-in for CameraX video's quirk (not served): devices whose media server crashes when a codec is flushed after its surface goes. */
public final class StopCodecAfterSurfaceRemovalCrashMediaServerQuirk {
}
