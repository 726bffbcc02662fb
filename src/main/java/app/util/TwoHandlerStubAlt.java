/*
 * Singleton ChannelHandler that accepts no input; every handle call throws the exception
 * StringResolver.unsupported gives for the value. Initialising the class, on first use of
 * INSTANCE, builds the two ApduTransport field descriptors 1 and 2 via fieldOf and build.
 */
package app.util;

import app.task.StringResolver;
import descriptor.ChannelHandler;

public final class TwoHandlerStubAlt implements ChannelHandler {

    public static final TwoHandlerStubAlt INSTANCE = new TwoHandlerStubAlt();

    // Field descriptors 1 and 2, both with the default policy.
    static {
        Class<ApduTransport> apduTransport = ApduTransport.class; Policy policy = Policy.DEFAULT; StringResolver.build(StringResolver.fieldOf(apduTransport, new HandlerEntry(1, policy)));
        Class<ApduTransport> apduTransport2 = ApduTransport.class; Policy policy2 = Policy.DEFAULT; StringResolver.build(StringResolver.fieldOf(apduTransport2, new HandlerEntry(2, policy2)));
    }

    @Override
    public final void handle(Object value, Object context) {
        throw StringResolver.unsupported(value);
    }
}
