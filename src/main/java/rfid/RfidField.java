package rfid;

/** One raw data field read from the chip (RFID_RAW_DATA). */
public final class RfidField {
    public int fieldType;
    public String data;
}
