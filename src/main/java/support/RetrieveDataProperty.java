package support;

import com.google.android.datatransport.Priority;

import java.util.Set;

import transport.TransportContext;

/**
 * Builds a transport TransportContext (transport-runtime's TransportContext.Builder); the four-argument form is the
 * runtime's TransportFactoryImpl: the encodings it supports, its context and the transport.TransportRuntime it sends through.
 */
public final class RetrieveDataProperty {
    public String backendName;
    public byte[] extras;
    public Priority priority;

    public Set supportedEncodings;
    public TransportContext transportContext;
    public Object runtime;

    public RetrieveDataProperty(int kind) {
    }

    public RetrieveDataProperty(Set supportedEncodings, TransportContext transportContext, Object runtime, int kind) {
        this.supportedEncodings = supportedEncodings;
        this.transportContext = transportContext;
        this.runtime = runtime;
    }

    public TransportContext build() {
        if (backendName == null || priority == null) {
            throw new IllegalStateException("Missing required properties:" + (backendName == null ? " backendName" : "")
                    + (priority == null ? " priority" : ""));
        }
        return new TransportContext(backendName, extras, priority);
    }
}
