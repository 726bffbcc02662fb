package app.util;

/**
 * The implementation of hash smearing
 */
public abstract class HashSmear {
    public static int smearHash(Object key) {
        // A null key hashes to 0, and 0 smears to 0.
        return Integer.rotateLeft((key == null ? 0 : key.hashCode()) * -862048943, 15) * 461845907;
    }
}
