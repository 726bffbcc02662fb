package enums;

/** The channel the core reads a document through; NFC for a tapped chip or mDL device. */
public enum ReadingMode {
    NFC
}
