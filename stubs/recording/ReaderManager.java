package recording;

/** Stand-in for CameraX's active Recording (not served): resuming a paused recording. */
public final class ReaderManager {
    public boolean paused;

    public void resume() {
        paused = false;
    }
}
