/*
 * Registration happens once, when the class is first initialized. handle rejects every call with
 * an exception built from its first argument.
 */
package app.util;

import app.task.StringResolver;
import descriptor.ChannelHandler;

/**
 * Registers entries 1 and 2 for {@code ApduTransport} when loaded; {@link #handle} always throws.
 */
public final class CodecRegistrarFour implements ChannelHandler {
    public static final CodecRegistrarFour INSTANCE;
    static {
        INSTANCE = new CodecRegistrarFour();
        StringResolver.register(StringResolver.createEntry(ApduTransport.class,
                new HandlerEntry(1, Policy.DEFAULT)));
        StringResolver.register(StringResolver.createEntry(ApduTransport.class,
                new HandlerEntry(2, Policy.DEFAULT)));
    }

    @Override
    public final void handle(Object root, Object child) {
        // child plays no part; the exception is derived from root alone.
        throw StringResolver.createException(root);
    }
}
