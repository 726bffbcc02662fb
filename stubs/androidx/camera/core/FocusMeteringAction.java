package androidx.camera.core;

/** Stand-in for CameraX (not served): the types only, as the camerax plugin's Pigeon handlers pass them on. */
public class FocusMeteringAction {
    public static class Builder {
    }
}
