package model;

/** Stand-in for ML Kit's Barcode (not served) as mobile_scanner reports it: the decoded text, its raw bytes and format. */
public final class BarcodeResult {
    public String rawValue;
    public byte[] rawBytes;
    public int format;
}
