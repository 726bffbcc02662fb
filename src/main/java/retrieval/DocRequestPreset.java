package retrieval;

/** A preset set of mDL documents to request; the core gets the ordinal. */
public enum DocRequestPreset {
    ALL
}
