package app.scenario;

/**
 * The RFID read's certificate hooks. A hook that is set makes the read ask Dart for the PA or TA
 * certificates or the TA signature, and wait for the answer; an unset one lets the core go on
 * without them.
 */
public final class HologramAnimator {
    public Object paCertificateCallback;
    public Object taCertificateCallback;
    public Object taSignatureCallback;
}
