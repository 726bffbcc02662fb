package core;

/** Stand-in for the CameraX GL pipeline's input-config consumer. */
public interface ConfigListener {
    void applyConfig(StreamConfig shot);
}
