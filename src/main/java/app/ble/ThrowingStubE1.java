package app.ble;

import app.task.StringResolver;
import descriptor.ChannelHandler;

public final class ThrowingStubE1 implements ChannelHandler {

    public static final ThrowingStubE1 INSTANCE;

    static {
        // Registration happens once, at class initialization.
        INSTANCE = new ThrowingStubE1();

        // Binds ImageListener with codes 1, 2, 4, 5 and 6 under the default policy. Code 3 is not
        // bound here.
        StringResolver.register(StringResolver.bind(ImageListener.class, new AuthParams(1, Policy.DEFAULT)));
        StringResolver.register(StringResolver.bind(ImageListener.class, new AuthParams(2, Policy.DEFAULT)));
        StringResolver.register(StringResolver.bind(ImageListener.class, new AuthParams(4, Policy.DEFAULT)));
        StringResolver.register(StringResolver.bind(ImageListener.class, new AuthParams(5, Policy.DEFAULT)));
        StringResolver.register(StringResolver.bind(ImageListener.class, new AuthParams(6, Policy.DEFAULT)));
    }

    @Override
    public final void handle(Object obj, Object obj2) {
        // Always throws the exception unsupported builds for obj. The second argument is ignored.
        throw StringResolver.unsupported(obj);
    }
}
