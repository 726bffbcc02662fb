package app.util;

/**
 * NV21 (V before U) to the encoder's semi-planar layout (U before V).
 */
public final class YuvConverter {
    private YuvConverter() {
    }

    public static void convert(byte[] nv21, byte[] output, int width, int height) {
        int frameSize = width * height;
        System.arraycopy(nv21, 0, output, 0, frameSize);
        for (int index = frameSize; index + 1 < frameSize * 3 / 2; index += 2) {
            output[index] = nv21[index + 1];
            output[index + 1] = nv21[index];
        }
    }
}
