/*
 * Singleton ChannelHandler that, when its class initializes, registers six ApduTransport bindings
 * through StringResolver, with HandlerEntry numbers 1 to 6 and Policy.DEFAULT; its handle method
 * always throws.
 */
package app.util;

import app.task.StringResolver;
import descriptor.ChannelHandler;

public final class SixTypeRegistry
        implements ChannelHandler {
    public static final SixTypeRegistry INSTANCE = new SixTypeRegistry();

    static {
        // Runs once per class initialization, after INSTANCE is assigned, since static
        // initializers execute in source order.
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

        StringResolver.register(StringResolver.bind(
                ApduTransport.class,
                new HandlerEntry(4, Policy.DEFAULT)
        ));
        StringResolver.register(StringResolver.bind(
                ApduTransport.class,
                new HandlerEntry(5, Policy.DEFAULT)
        ));
        StringResolver.register(StringResolver.bind(
                ApduTransport.class,
                new HandlerEntry(6, Policy.DEFAULT)
        ));
    }

    @Override
    public final void handle(Object packet, Object transaction) {
        // Never returns: the packet is turned into an exception and thrown, and transaction is
        // ignored.
        throw StringResolver.createException(packet);
    }
}
