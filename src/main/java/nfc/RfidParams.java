package nfc;

/** RFID processing params: the passive-authentication notification codes to ignore. */
public final class RfidParams {
    public int[] paIgnoreNotificationCodes;
}
