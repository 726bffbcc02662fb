package barcode;

/** Stand-in for ML Kit's barcode options as model-source settings (not served): a copy of the scanner's options. */
public final class AuthParams {
    public final Object options;

    private AuthParams(Object options) {
        this.options = options;
    }

    public static AuthParams create(Object options) {
        return new AuthParams(options);
    }
}
