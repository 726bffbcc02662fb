/*
 * Singleton ChannelHandler whose class initialization registers, through StringResolver, seven
 * HandlerEntry bindings numbered 1 to 7 for ApduTransport, all with Policy.DEFAULT. Its handle
 * method never returns normally.
 */
package app.util;

import app.task.StringResolver;
import descriptor.ChannelHandler;

public final class SevenTypeRegistry implements ChannelHandler {
    public static final SevenTypeRegistry INSTANCE = new SevenTypeRegistry();

    static {
        // Static initializers run in textual order, so INSTANCE already exists when these
        // registrations run, and they happen once, when the class is first initialized.
        StringResolver.register(StringResolver.bind(ApduTransport.class,

                new HandlerEntry(
                    1,
                    Policy.DEFAULT
                ))
        );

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
        StringResolver.register(StringResolver.bind(
                ApduTransport.class,
                new HandlerEntry(7, Policy.DEFAULT)
        ));
    }

    @Override
    public final void handle(Object packet, Object transaction) {
        // Always throws the exception StringResolver builds from the packet; transaction is not
        // read.
        throw StringResolver.createException(packet);
    }
}
