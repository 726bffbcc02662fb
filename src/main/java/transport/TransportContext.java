/*
 * Identifies where and how events go: a backend name, optional extras bytes and a priority.
 * builder returns a RetrieveDataProperty preset to Priority.DEFAULT that callers fill and build.
 * equals, hashCode and toString treat extras by content rather than by array identity.
 */
package transport;

import android.util.Base64;

import java.util.Arrays;

import com.google.android.datatransport.Priority;

import support.RetrieveDataProperty;

public final class TransportContext {
    public final String backendName;
    public final byte[] extras;
    public final Priority priority;

    public TransportContext(String backendName, byte[] extras, Priority priority) {
        this.backendName = backendName;
        this.extras = extras;
        this.priority = priority;
    }

    public static RetrieveDataProperty builder() {
        RetrieveDataProperty builder = new RetrieveDataProperty(1);
        Priority defaultPriority = Priority.DEFAULT;
        if (defaultPriority == null) {
            throw new NullPointerException("Null priority");
        } else {
            builder.priority = defaultPriority;
            return builder;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof TransportContext) {
            TransportContext other = (TransportContext) obj;
            // Arrays.equals compares extras byte by byte and treats two null arrays as equal; a
            // null backend name or priority throws NullPointerException.
            if (!this.backendName.equals(other.backendName) || !Arrays.equals(this.extras, other.extras) || !this.priority.equals(other.priority)) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Arrays.hashCode on extras keeps contexts that are equal under equals hashing alike,
        // using the same 1000003 mixing as EventInternal.
        return ((((this.backendName.hashCode() ^ 1000003) * 1000003) ^ Arrays.hashCode(this.extras)) * 1000003) ^ this.priority.hashCode();
    }

    @Override
    public final String toString() {
        byte[] extrasBytes = this.extras;
        String encodedExtras = "";
        if (extrasBytes != null) {
            // Null extras print as empty.
            encodedExtras = Base64.encodeToString(extrasBytes, Base64.NO_WRAP);
        }
        return "TransportContext(" + this.backendName + ", " + this.priority + ", " + encodedExtras + ")";
    }
}
