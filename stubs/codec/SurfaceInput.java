package codec;

/** Stand-in for CameraX's Encoder.SurfaceInput (not served): the input of an encoder fed through a surface. */
public class SurfaceInput {
}
