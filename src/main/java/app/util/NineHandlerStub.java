/*
 * A singleton ChannelHandler that handles no value: each call to handle throws the exception
 * StringResolver.unsupported makes for it. Its static block, run once when the class is
 * initialised, builds nine ApduTransport field descriptors, numbered 1 to 9 with Policy.DEFAULT,
 * through StringResolver.fieldOf and StringResolver.build.
 */
package app.util;

import app.task.StringResolver;
import descriptor.ChannelHandler;

public final class NineHandlerStub implements ChannelHandler {

    /**
     * Shared instance; the first read of it initialises the class and so runs the nine build calls
     * below.
     */
    public static final NineHandlerStub INSTANCE = new NineHandlerStub();

    // Field descriptors 1 to 9, all with the default policy.
    static {
        // Each statement wraps the next number and Policy.DEFAULT in a HandlerEntry, turns it into
        // an ApduTransport field descriptor with fieldOf, and passes that to build; the calls run
        // in order from 1 to 9.
        Class<ApduTransport> apduTransport = ApduTransport.class; Policy policy = Policy.DEFAULT; StringResolver.build(StringResolver.fieldOf(apduTransport, new HandlerEntry(1, policy)));
        Class<ApduTransport> apduTransport2 = ApduTransport.class; Policy policy2 = Policy.DEFAULT; StringResolver.build(StringResolver.fieldOf(apduTransport2, new HandlerEntry(2, policy2)));
        Class<ApduTransport> apduTransport3 = ApduTransport.class; Policy policy3 = Policy.DEFAULT; StringResolver.build(StringResolver.fieldOf(apduTransport3, new HandlerEntry(3, policy3)));
        Class<ApduTransport> apduTransport4 = ApduTransport.class; Policy policy4 = Policy.DEFAULT; StringResolver.build(StringResolver.fieldOf(apduTransport4, new HandlerEntry(4, policy4)));
        Class<ApduTransport> apduTransport5 = ApduTransport.class; Policy policy5 = Policy.DEFAULT; StringResolver.build(StringResolver.fieldOf(apduTransport5, new HandlerEntry(5, policy5)));
        Class<ApduTransport> apduTransport6 = ApduTransport.class; Policy policy6 = Policy.DEFAULT; StringResolver.build(StringResolver.fieldOf(apduTransport6, new HandlerEntry(6, policy6)));
        Class<ApduTransport> apduTransport7 = ApduTransport.class; Policy policy7 = Policy.DEFAULT; StringResolver.build(StringResolver.fieldOf(apduTransport7, new HandlerEntry(7, policy7)));
        Class<ApduTransport> apduTransport8 = ApduTransport.class; Policy policy8 = Policy.DEFAULT; StringResolver.build(StringResolver.fieldOf(apduTransport8, new HandlerEntry(8, policy8)));
        Class<ApduTransport> apduTransport9 = ApduTransport.class; Policy policy9 = Policy.DEFAULT; StringResolver.build(StringResolver.fieldOf(apduTransport9, new HandlerEntry(9, policy9)));
    }

    @Override
    public final void handle(Object value, Object context) {
        // Throws for every value, so callers must not expect handle to return.
        throw StringResolver.unsupported(value);
    }
}
