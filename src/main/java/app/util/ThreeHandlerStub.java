/*
 * A singleton ChannelHandler whose handle throws for every value, using the exception
 * StringResolver.unsupported returns. Class initialisation, triggered by first use of INSTANCE,
 * builds ApduTransport field descriptors 1 to 3 through StringResolver.fieldOf and
 * StringResolver.build.
 */
package app.util;

import app.task.StringResolver;
import descriptor.ChannelHandler;

public final class ThreeHandlerStub implements ChannelHandler {

    public static final ThreeHandlerStub INSTANCE = new ThreeHandlerStub();

    // Field descriptors 1 to 3, all with the default policy.
    static {
        Class<ApduTransport> apduTransport = ApduTransport.class; Policy policy = Policy.DEFAULT; StringResolver.build(StringResolver.fieldOf(apduTransport, new HandlerEntry(1, policy)));
        Class<ApduTransport> apduTransport2 = ApduTransport.class; Policy policy2 = Policy.DEFAULT; StringResolver.build(StringResolver.fieldOf(apduTransport2, new HandlerEntry(2, policy2)));
        Class<ApduTransport> apduTransport3 = ApduTransport.class; Policy policy3 = Policy.DEFAULT; StringResolver.build(StringResolver.fieldOf(apduTransport3, new HandlerEntry(3, policy3)));
    }

    @Override
    public final void handle(Object value, Object context) {
        // The context argument is never read.
        throw StringResolver.unsupported(value);
    }
}
