/*
 * Collects the fields of a transport event and turns them into an EventInternal when build is
 * called; nothing is checked before then.
 */
package support;

import com.google.android.datatransport.runtime.EncodedPayload;

import java.util.HashMap;

import transport.EventInternal;

/** Builds a transport EventInternal (transport-runtime's EventInternal.Builder). */
public final class EventBuilder {
    public String transportName;
    public Integer code;
    public EncodedPayload encodedPayload;
    public long eventMillis;
    public long uptimeMillis;
    public HashMap autoMetadata;

    public EventInternal build() {
        // transportName, encodedPayload and autoMetadata must be set; code may stay null, and the
        // two times default to 0.
        if (transportName == null || encodedPayload == null || autoMetadata == null) {
            // The message names every missing property, e.g. only autoMetadata unset gives
            // "Missing required properties: autoMetadata".
            throw new IllegalStateException("Missing required properties:" + (transportName == null ? " transportName" : "")
                    + (encodedPayload == null ? " encodedPayload" : "") + (autoMetadata == null ? " autoMetadata" : ""));
        }
        return new EventInternal(transportName, code, encodedPayload, eventMillis, uptimeMillis, autoMetadata);
    }
}
