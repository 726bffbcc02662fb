package app.util;

import app.task.StringResolver;
import descriptor.ChannelHandler;

/**
 * Loading this class registers seven ApduTransport bindings, entries 1 to 7, once, after INSTANCE
 * is created. It handles nothing itself.
 */
public final class SevenTypeRegistry implements ChannelHandler {
    public static final SevenTypeRegistry INSTANCE = new SevenTypeRegistry();

    static {
        StringResolver.register(StringResolver.bind(ApduTransport.class,

                new HandlerEntry(
                    1,
                    DefaultPolicy.DEFAULT
                ))
        );

        StringResolver.register(StringResolver.bind(
                ApduTransport.class,
                new HandlerEntry(2, DefaultPolicy.DEFAULT)
        ));

        StringResolver.register(StringResolver.bind(
                ApduTransport.class,
                new HandlerEntry(3, DefaultPolicy.DEFAULT)
        ));

        StringResolver.register(StringResolver.bind(
                ApduTransport.class,
                new HandlerEntry(4, DefaultPolicy.DEFAULT)
        ));
        StringResolver.register(StringResolver.bind(
                ApduTransport.class,
                new HandlerEntry(5, DefaultPolicy.DEFAULT)
        ));
        StringResolver.register(StringResolver.bind(
                ApduTransport.class,
                new HandlerEntry(6, DefaultPolicy.DEFAULT)
        ));
        StringResolver.register(StringResolver.bind(
                ApduTransport.class,
                new HandlerEntry(7, DefaultPolicy.DEFAULT)
        ));
    }

    @Override
    public final void handle(Object packet, Object transaction) {
        // Every call throws, so handle never returns normally.
        throw StringResolver.createException(packet);
    }
}
