package app.util;

/** Stand-in for the unidentified ML Kit mode enum that ResultOptions holds; no member of it is called. */
public enum ResultMode {
}
