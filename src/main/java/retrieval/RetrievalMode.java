package retrieval;

/** How the reader retrieves the mDL data from the holder's device (ISO 18013-5 method types). */
public enum RetrievalMode {
    NFC(1),
    BLE(2);

    private final int value;

    RetrievalMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
