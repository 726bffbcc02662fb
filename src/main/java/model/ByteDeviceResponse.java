/*
 * Byte-backed response with either extra bytes or a tag; wrapper stays null.
 */
package model;

public final class ByteDeviceResponse extends DeviceResponse {
    public ByteDeviceResponse(byte[] data, byte[] extra) {
        super(data, extra);
    }

    public ByteDeviceResponse(byte[] data, String tag) {
        super(data, tag);
    }
}
