package camerax;

/**
 * The camerax plugin's Pigeon message codec. The messenger stand-in passes messages as objects,
 * so there is nothing to encode: the codec only names the channels' format.
 */
public final class NullCodec {
    public NullCodec(int kind) {
    }
}
