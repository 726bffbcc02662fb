package decoder;

import app.channel.BinaryCodec;

/** Stand-in for a hardware barcode scanner's Flutter plugin (not served): the channel it reports on. */
public final class DecodeListener {
    public final BinaryCodec channel;

    public DecodeListener(BinaryCodec channel) {
        this.channel = channel;
    }
}
