/*
 * Singleton ChannelHandler that, on class initialization, registers ApduTransport with
 * HandlerEntry 1, 2 and 3 under Policy.DEFAULT, after INSTANCE has been created.
 */
package app.util;

import app.task.StringResolver;
import descriptor.ChannelHandler;

public final class ThreeTypeRegistryB
        implements ChannelHandler {
    public static final ThreeTypeRegistryB INSTANCE = new ThreeTypeRegistryB();

    static {
        StringResolver.register(StringResolver.bind(
                ApduTransport.class,
                new HandlerEntry(1, Policy.DEFAULT)
        ));

        StringResolver.register(StringResolver.bind(
                ApduTransport.class,
                new HandlerEntry(2, Policy.DEFAULT)
        ));

        StringResolver.register(StringResolver.bind(
                ApduTransport.class,
                new HandlerEntry(3, Policy.DEFAULT)
        ));
    }

    @Override
    public final void handle(Object packet, Object transaction) {
        // Never returns normally: it throws StringResolver's exception for the packet and ignores
        // transaction.
        throw StringResolver.createException(packet);
    }
}
