/*
 * Base for device responses that carry either a BLEWrapper or raw bytes. Each constructor ends up
 * in one of the two single-argument constructors, which sets one final field and leaves the other
 * null. Extra bytes or a tag are set afterwards, and the result fields stay public and mutable.
 */
package model;

import com.ralnevio.common.ble.BLEWrapper;

import org.json.JSONObject;

public abstract class DeviceResponse {
    public Boolean success;
    public JSONObject json;
    public String tag;
    public boolean finished;
    public Double value;
    public byte[] extra;
    public final BLEWrapper wrapper;
    public final byte[] data;

    public DeviceResponse(BLEWrapper wrapper, byte[] extra) {
        this(wrapper);
        this.extra = extra;
        this.tag = null;
    }

    public DeviceResponse(byte[] data, String tag) {
        this(data);
        this.tag = tag;
        this.extra = null;
    }

    public DeviceResponse(byte[] data, byte[] extra) {
        this(data);
        this.extra = extra;
        this.tag = null;
    }

    public DeviceResponse(BLEWrapper wrapper) {
        this.wrapper = wrapper;
        this.data = null;
    }

    public DeviceResponse(BLEWrapper wrapper, int i) {
        this(wrapper);
        this.tag = null;
        this.extra = null;
    }

    public DeviceResponse(byte[] data) {
        this.data = data;
        this.wrapper = null;
    }
}
