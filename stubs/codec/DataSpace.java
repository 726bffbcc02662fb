package codec;

/** Stand-in for CameraX's VideoEncoderDataSpace (not served): colour standard, transfer and range given to the encoder. */
public final class DataSpace {
    /** Leaves the choice to the codec. */
    public static final DataSpace DEFAULT = new DataSpace(0, 0, 0);
    /** BT.709, SDR video transfer, limited range (MediaFormat constants). */
    public static final DataSpace FALLBACK = new DataSpace(1, 3, 2);

    public final int standard;
    public final int transfer;
    public final int range;

    public DataSpace(int standard, int transfer, int range) {
        this.standard = standard;
        this.transfer = transfer;
        this.range = range;
    }
}
