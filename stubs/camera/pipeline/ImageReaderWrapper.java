package camera.pipeline;

import impl.ImageReaderSource;

/** Stand-in for CameraX's wrapping ImageReaderProxy (e.g. MetadataImageReader). */
public class ImageReaderWrapper implements ImageReaderSource {
}
