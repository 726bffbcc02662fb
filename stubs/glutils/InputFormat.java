package glutils;

/** Stand-in for CameraX's GL input format: the default texture input or YUV. */
public enum InputFormat {
    DEFAULT,
    YUV
}
