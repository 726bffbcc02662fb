package app.lens;

/**
 * Which way a camera looks.
 */
public enum CameraFacing {
    BACK,
    FRONT
}
