package app.liveness;

/** The validity status of a text field for one source. */
public final class ValidityResult {
    public int containerType;
    public int status;
}
