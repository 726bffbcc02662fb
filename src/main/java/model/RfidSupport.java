package model;

import com.ralnevio.documentreader.api.DocReaderHolder;

/** Whether this device can read an RFID chip: it has NFC, as InitTask found at initialisation. */
public final class RfidSupport {
    private RfidSupport() {
    }

    public static boolean isAvailable() {
        return DocReaderHolder.state.nfcAvailable;
    }
}
