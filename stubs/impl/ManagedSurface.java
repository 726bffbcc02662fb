package impl;

/** Stand-in for CameraX's DeferrableSurface. */
public class ManagedSurface {
}
