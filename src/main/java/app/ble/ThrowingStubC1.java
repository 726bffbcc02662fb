/*
 * Singleton ChannelHandler whose handle throws StringResolver.unsupported(obj) and never uses
 * obj2. Initializing the class creates INSTANCE and registers two ApduTransport bindings with
 * StringResolver.
 */
package app.ble;

import app.task.StringResolver;
import app.util.ApduTransport;
import app.util.HandlerEntry;
import app.util.Policy;
import descriptor.ChannelHandler;

public final class ThrowingStubC1 implements ChannelHandler {
    public static final ThrowingStubC1 INSTANCE;
  static {
        INSTANCE = new ThrowingStubC1();

        // Binds ApduTransport with codes 1 and 2 under the default policy, once at class
        // initialization.
        StringResolver.register(StringResolver.bind(ApduTransport.class, new HandlerEntry(1, Policy.DEFAULT)));
        StringResolver.register(StringResolver.bind(ApduTransport.class, new HandlerEntry(2, Policy.DEFAULT)));
    }

    @Override
    public final void handle(Object obj, Object obj2) {
        throw StringResolver.unsupported(obj);
    }
}
