package app.camera;

/**
 * A new instance is made in CameraPreviewBase.w; all fields start at zero.
 */
public final class CameraState {
   public int focusStartX;
   public int focusStartY;
   public long focusStartTime;
   public long focusEndTime;
}
