package app.camera;

/**
 * The colour correction gains of the last preview frame. A new instance is made in
 * CameraPreviewBase.onCreate; all fields start at zero.
 */
public final class CameraState {
   public float blue;
   public float greenOdd;
   public float greenEven;
   public float red;
}
