package core;

/** Stand-in for CameraX's SurfaceRequest as the GL pipeline sees it: its output settings. */
public class SurfaceRequestHandle {
    public final Settings settings = new Settings();

    public static class Settings {
        public boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }
    }
}
