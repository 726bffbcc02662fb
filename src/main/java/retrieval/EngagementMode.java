package retrieval;

/** How device engagement reaches the reader; the core gets the ordinal as the engagement type. */
public enum EngagementMode {
    QR,
    NFC
}
