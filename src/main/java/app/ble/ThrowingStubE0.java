/*
 * Singleton ChannelHandler that throws from every handle call and builds the exception with
 * StringResolver.unsupported from the first argument. Its static initializer sets INSTANCE and
 * then registers four ApduTransport bindings with StringResolver.
 */
package app.ble;

import app.task.StringResolver;
import app.util.ApduTransport;
import app.util.HandlerEntry;
import app.util.Policy;
import descriptor.ChannelHandler;

public final class ThrowingStubE0 implements ChannelHandler {
    public static final ThrowingStubE0 INSTANCE;

    static {
        INSTANCE = new ThrowingStubE0();

        // Binds ApduTransport with codes 1 to 4 under the default policy.
        StringResolver.register(StringResolver.bind(ApduTransport.class, new HandlerEntry(1, Policy.DEFAULT)));
        StringResolver.register(StringResolver.bind(ApduTransport.class, new HandlerEntry(2, Policy.DEFAULT)));
        StringResolver.register(StringResolver.bind(ApduTransport.class, new HandlerEntry(3, Policy.DEFAULT)));
        StringResolver.register(StringResolver.bind(ApduTransport.class, new HandlerEntry(4, Policy.DEFAULT)));
    }

    /**
     * The second argument plays no part, and nothing is returned.
     */
    @Override
    public final void handle(Object obj, Object obj2) {
        throw StringResolver.unsupported(obj);
    }
}
