/*
 * Singleton ChannelHandler registering ApduTransport with HandlerEntry 1 and 2 under
 * Policy.DEFAULT once, at class initialization.
 */
package app.util;

import app.task.StringResolver;
import descriptor.ChannelHandler;

public final class TwoTypeRegistryB
        implements ChannelHandler {
    public static final TwoTypeRegistryB INSTANCE = new TwoTypeRegistryB();

    static {
        StringResolver.register(StringResolver.bind(
                ApduTransport.class,
                new HandlerEntry(1, Policy.DEFAULT)
        ));

        StringResolver.register(StringResolver.bind(
                ApduTransport.class,
                new HandlerEntry(2, Policy.DEFAULT)
        ));
    }

    @Override
    public final void handle(Object packet, Object transaction) {
        // Always throws StringResolver's exception for the packet, never returning, and ignores
        // transaction.
        throw StringResolver.createException(packet);
    }
}
