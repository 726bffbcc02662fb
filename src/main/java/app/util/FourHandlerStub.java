/*
 * A singleton ChannelHandler whose handle rejects every value by throwing the result of
 * StringResolver.unsupported for it. Initialising the class, which the first use of INSTANCE
 * triggers, runs a static block that builds ApduTransport field descriptors numbered 1 to 4
 * through StringResolver.build, once per class load.
 */
package app.util;

import app.task.StringResolver;
import descriptor.ChannelHandler;

public final class FourHandlerStub implements ChannelHandler {

    public static final FourHandlerStub INSTANCE = new FourHandlerStub();

    // Field descriptors 1 to 4, all with the default policy.
    static {
        Class<ApduTransport> apduTransport = ApduTransport.class; Policy policy = Policy.DEFAULT; StringResolver.build(StringResolver.fieldOf(apduTransport, new HandlerEntry(1, policy)));
        Class<ApduTransport> apduTransport2 = ApduTransport.class; Policy policy2 = Policy.DEFAULT; StringResolver.build(StringResolver.fieldOf(apduTransport2, new HandlerEntry(2, policy2)));
        Class<ApduTransport> apduTransport3 = ApduTransport.class; Policy policy3 = Policy.DEFAULT; StringResolver.build(StringResolver.fieldOf(apduTransport3, new HandlerEntry(3, policy3)));
        Class<ApduTransport> apduTransport4 = ApduTransport.class; Policy policy4 = Policy.DEFAULT; StringResolver.build(StringResolver.fieldOf(apduTransport4, new HandlerEntry(4, policy4)));
    }

    @Override
    public final void handle(Object value, Object context) {
        // Throws for any value, so no call to handle returns normally; context is not read.
        throw StringResolver.unsupported(value);
    }
}
