package app.ble;

import app.task.StringResolver;
import descriptor.ChannelHandler;

public final class ThrowingStubA0 implements ChannelHandler {
    public static final ThrowingStubA0 INSTANCE;
    static {
        INSTANCE = new ThrowingStubA0();
    }

    /**
     * unsupported returns the exception for the first argument, and this throw ends every call.
     * The second argument is ignored.
     */
    @Override
    public final void handle(Object obj, Object obj2) {
        throw StringResolver.unsupported(obj);
    }

    static {
        // Runs after INSTANCE is set, since static blocks run in source order. Binds codes 1 to 3.
        StringResolver.register(StringResolver.bind(ImageListener.class, new AuthParams(1, Policy.DEFAULT)));
        StringResolver.register(StringResolver.bind(ImageListener.class, new AuthParams(2, Policy.DEFAULT)));
        StringResolver.register(StringResolver.bind(ImageListener.class, new AuthParams(3, Policy.DEFAULT)));
    }
}
