/*
 * The static block runs once per class initialization, for example on first access to INSTANCE,
 * and registers the entries in ascending index order. handle never returns normally; its exception
 * comes from StringResolver.createException applied to root.
 */
package app.util;

import app.task.StringResolver;
import descriptor.ChannelHandler;

/**
 * Registers entries 1 to 5 for {@code ApduTransport} when loaded; {@link #handle} always throws.
 */
public final class CodecRegistrarFive implements ChannelHandler {
    public static final CodecRegistrarFive INSTANCE;

    static {
        // INSTANCE is assigned before any register call, so it is already set if registration
        // reaches back into this class.
        INSTANCE = new CodecRegistrarFive();
        StringResolver.register(StringResolver.createEntry(ApduTransport.class,
                new HandlerEntry(1, Policy.DEFAULT)));
        StringResolver.register(StringResolver.createEntry(ApduTransport.class,
                new HandlerEntry(2, Policy.DEFAULT)));
        StringResolver.register(StringResolver.createEntry(ApduTransport.class,
                new HandlerEntry(3, Policy.DEFAULT)));
        StringResolver.register(StringResolver.createEntry(ApduTransport.class,
                new HandlerEntry(4, Policy.DEFAULT)));
        StringResolver.register(StringResolver.createEntry(ApduTransport.class,
                new HandlerEntry(5, Policy.DEFAULT)));
    }

    @Override
    public final void handle(Object root, Object child) {
        // child is ignored; only root feeds the exception that is thrown.
        throw StringResolver.createException(root);
    }
}
