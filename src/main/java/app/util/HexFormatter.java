package app.util;

/** APDUs in the log: bytes as upper-case hex, "null" for none. */
public final class HexFormatter {
    private HexFormatter() {
    }

    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return "null";
        }
        StringBuilder text = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            text.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return text.toString().toUpperCase();
    }
}
