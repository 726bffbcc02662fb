package core;

import impl.ImageReaderSource;

/** Stand-in for CameraX's SafeCloseImageReaderProxy: a reader that forwards to its listener under its own name. */
public class GuardedImageReader implements ImageReaderSource {
}
