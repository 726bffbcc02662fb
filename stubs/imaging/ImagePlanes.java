package imaging;

/** Stand-in for CameraX's TagBundle: the tags a capture request attached to its frames. */
public final class ImagePlanes {
}
