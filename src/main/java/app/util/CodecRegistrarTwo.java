/*
 * Three entries are registered in index order when the class is first initialized, and only then.
 * handle never returns normally.
 */
package app.util;

import app.task.StringResolver;
import descriptor.ChannelHandler;

/**
 * Registers entries 1 to 3 for {@code ApduTransport} when loaded; {@link #handle} always throws.
 */
public final class CodecRegistrarTwo implements ChannelHandler {
    public static final CodecRegistrarTwo INSTANCE;
    static {
        // The singleton is created before the registrations, so it is ready if register touches
        // this class.
        INSTANCE = new CodecRegistrarTwo();
        StringResolver.register(StringResolver.createEntry(ApduTransport.class,
                new HandlerEntry(1, Policy.DEFAULT)));
        StringResolver.register(StringResolver.createEntry(ApduTransport.class,
                new HandlerEntry(2, Policy.DEFAULT)));
        StringResolver.register(StringResolver.createEntry(ApduTransport.class,
                new HandlerEntry(3, Policy.DEFAULT)));
    }

    @Override
    public final void handle(Object o, Object o2) {
        // Only o reaches StringResolver.createException; o2 is unused.
        throw StringResolver.createException(o);
    }
}
