package bluetooth;

/**
 * Receives the reply to one request that BLEWrapper sent to the reader (an APDU, or a
 * characteristic read or write).
 */
public interface ApduListener {
    void onResponse(byte[] response);
}
