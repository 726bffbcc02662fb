package core;

/** Stand-in for the CameraX GL pipeline's init settings (the dynamic range the renderer is set up for). */
public class RenderSettings {
}
