/*
 * Singleton ChannelHandler that rejects every call: handle throws the exception
 * StringResolver.unsupported builds from its first argument. Loading the class also registers
 * ApduTransport bindings with StringResolver.
 */
package app.ble;

import app.task.StringResolver;
import app.util.ApduTransport;
import app.util.HandlerEntry;
import app.util.Policy;
import descriptor.ChannelHandler;

public final class ThrowingStubA0 implements ChannelHandler {
    public static final ThrowingStubA0 INSTANCE;
    static {
        INSTANCE = new ThrowingStubA0();
    }

    @Override
    public final void handle(Object obj, Object obj2) {
        throw StringResolver.unsupported(obj);
    }

    static {
        // Runs after INSTANCE is set, since static blocks run in source order.
        StringResolver.register(StringResolver.bind(ApduTransport.class, new HandlerEntry(1, Policy.DEFAULT)));
        StringResolver.register(StringResolver.bind(ApduTransport.class, new HandlerEntry(2, Policy.DEFAULT)));
        StringResolver.register(StringResolver.bind(ApduTransport.class, new HandlerEntry(3, Policy.DEFAULT)));
    }
}
