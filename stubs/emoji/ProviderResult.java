package emoji;

/** Stand-in for emoji2's default font-request config (not served): the loader of the emoji font. */
public final class ProviderResult {
    public final ProviderHolder loader;

    public ProviderResult(ProviderHolder loader) {
        this.loader = loader;
    }
}
