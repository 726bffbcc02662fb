package support;

import com.google.android.datatransport.Priority;

import transport.TransportContext;

/** Builds a transport TransportContext (transport-runtime's TransportContext.Builder). */
public final class RetrieveDataProperty {
    public String backendName;
    public byte[] extras;
    public Priority priority;

    public RetrieveDataProperty(int kind) {
    }

    public TransportContext build() {
        if (backendName == null || priority == null) {
            throw new IllegalStateException("Missing required properties:" + (backendName == null ? " backendName" : "")
                    + (priority == null ? " priority" : ""));
        }
        return new TransportContext(backendName, extras, priority);
    }
}
