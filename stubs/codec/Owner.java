package codec;

/** Stand-in for the owner of a CameraX encoder (not served). */
public final class Owner {
    public final EncoderImpl encoder;

    public Owner(EncoderImpl encoder) {
        this.encoder = encoder;
    }
}
