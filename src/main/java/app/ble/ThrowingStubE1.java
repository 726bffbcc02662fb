/*
 * Singleton ChannelHandler whose handle throws StringResolver.unsupported for the first argument,
 * so it never completes normally. Initializing the class creates INSTANCE and registers five
 * ApduTransport bindings, each a HandlerEntry under Policy.DEFAULT.
 */
package app.ble;

import app.task.StringResolver;
import app.util.ApduTransport;
import app.util.HandlerEntry;
import app.util.Policy;
import descriptor.ChannelHandler;

public final class ThrowingStubE1 implements ChannelHandler {

    public static final ThrowingStubE1 INSTANCE;

    static {
        INSTANCE = new ThrowingStubE1();

        // Binds ApduTransport with codes 1, 2, 4, 5 and 6 under the default policy. Code 3 is not
        // bound here.
        StringResolver.register(StringResolver.bind(ApduTransport.class, new HandlerEntry(1, Policy.DEFAULT)));
        StringResolver.register(StringResolver.bind(ApduTransport.class, new HandlerEntry(2, Policy.DEFAULT)));
        StringResolver.register(StringResolver.bind(ApduTransport.class, new HandlerEntry(4, Policy.DEFAULT)));
        StringResolver.register(StringResolver.bind(ApduTransport.class, new HandlerEntry(5, Policy.DEFAULT)));
        StringResolver.register(StringResolver.bind(ApduTransport.class, new HandlerEntry(6, Policy.DEFAULT)));
    }

    /**
     * Any caller that reaches this must be ready for the thrown exception; the second argument is
     * ignored.
     */
    @Override
    public final void handle(Object obj, Object obj2) {
        throw StringResolver.unsupported(obj);
    }
}
