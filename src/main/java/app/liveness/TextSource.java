package app.liveness;

/** A source the text result was read from. */
public final class TextSource {
    public int containerType;
    public String source;
    public int validityStatus;
}
