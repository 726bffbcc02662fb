/*
 * Holds one transport event: transport name, optional integer code, encoded payload, event and
 * uptime timestamps, and a string metadata map. get and getInteger read metadata with defaults,
 * and toBuilder copies the event into a mutable EventBuilder. equals and hashCode use all six
 * fields, so equal events hash alike.
 */
package transport;

import java.util.HashMap;

import com.google.android.datatransport.runtime.EncodedPayload;

import support.EventBuilder;

public final class EventInternal {
    public final String transportName;
    public final Integer code;
    public final EncodedPayload encodedPayload;
    public final long eventMillis;
    public final long uptimeMillis;
    /**
     * Values are read as String; a non-String value makes get and getInteger throw
     * ClassCastException.
     */
    public final HashMap autoMetadata;

    public EventInternal(String transportName, Integer code, EncodedPayload encodedPayload, long eventMillis, long uptimeMillis, HashMap autoMetadata) {
        this.transportName = transportName;
        this.code = code;
        this.encodedPayload = encodedPayload;
        this.eventMillis = eventMillis;
        this.uptimeMillis = uptimeMillis;
        this.autoMetadata = autoMetadata;
    }

    public final String get(String key) {
        String value = (String) this.autoMetadata.get(key);
        // A missing key, or one mapped to null, yields the empty string.
        if (value == null) {
            return "";
        }
        return value;
    }

    public final int getInteger(String key) {
        String value = (String) this.autoMetadata.get(key);
        if (value == null) {
            return 0;
        }
        // Non-numeric text throws NumberFormatException; a missing key yields 0, so a stored "0"
        // and an absent key look the same.
        return Integer.valueOf(value);
    }

    public final EventBuilder toBuilder() {
        EventBuilder builder = new EventBuilder();
        String name = this.transportName;
        // transportName is checked before encodedPayload, so an event lacking both reports the
        // name first.
        if (name != null) {
            builder.transportName = name;
            builder.code = this.code;
            EncodedPayload payload = this.encodedPayload;
            if (payload != null) {
                builder.encodedPayload = payload;
                builder.eventMillis = this.eventMillis;
                builder.uptimeMillis = this.uptimeMillis;
                // The metadata is copied into a new map so changes made through the builder leave
                // this event's map untouched; a null map throws NullPointerException here.
                builder.autoMetadata = new HashMap(this.autoMetadata);
                return builder;
            }
            throw new NullPointerException("Null encodedPayload");
        }
        throw new NullPointerException("Null transportName");
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj != this) {
            if (obj instanceof EventInternal) {
                EventInternal other = (EventInternal) obj;
                if (this.transportName.equals(other.transportName)) {
                    Integer otherCode = other.code;
                    Integer ownCode = this.code;
                    // Only code is compared null-safely; the name, payload and metadata are
                    // assumed non-null and throw NullPointerException otherwise.
                    if ((ownCode == null ? otherCode == null : ownCode.equals(otherCode)) && this.encodedPayload.equals(other.encodedPayload) && this.eventMillis == other.eventMillis && this.uptimeMillis == other.uptimeMillis && this.autoMetadata.equals(other.autoMetadata)) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int codeHash;
        int hashCode = (this.transportName.hashCode() ^ 1000003) * 1000003;
        Integer codeValue = this.code;
        if (codeValue == null) {
            codeHash = 0;
        } else {
            codeHash = codeValue.hashCode();
        }
        long eventTime = this.eventMillis;
        long uptime = this.uptimeMillis;
        // Each step XORs in one field's hash and multiplies by 1000003; each long is folded as its
        // high 32 bits XOR its low 32 bits, e.g. 4294967297 (high 1, low 1) gives 1 ^ 1 = 0.
        return ((((((((hashCode ^ codeHash) * 1000003) ^ this.encodedPayload.hashCode()) * 1000003) ^ ((int) (eventTime ^ (eventTime >>> 32)))) * 1000003) ^ ((int) (uptime ^ (uptime >>> 32)))) * 1000003) ^ this.autoMetadata.hashCode();
    }

    @Override
    public final String toString() {
        return "EventInternal{transportName=" + this.transportName + ", code=" + this.code + ", encodedPayload=" + this.encodedPayload + ", eventMillis=" + this.eventMillis + ", uptimeMillis=" + this.uptimeMillis + ", autoMetadata=" + this.autoMetadata + "}";
    }
}
