package app.reader;

/** Stand-in for Flutter's RestorationChannel: the restoration data last pushed to the framework. */
public final class RestorationBuffer {
    public byte[] data;
}
