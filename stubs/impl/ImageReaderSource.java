package impl;

/** Stand-in for CameraX's ImageReaderProxy: a source of camera images that listeners are told about. */
public interface ImageReaderSource {
}
