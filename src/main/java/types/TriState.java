package types;

/** An mDL element's request flag; a null flag is the third state, left to the default. */
public enum TriState {
    TRUE,
    FALSE
}
