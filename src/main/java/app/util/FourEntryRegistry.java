package app.util;

import app.task.StringResolver;
import descriptor.ChannelHandler;

public final class FourEntryRegistry implements ChannelHandler {
   public static final FourEntryRegistry INSTANCE = new FourEntryRegistry();

   static {
      // These four registrations run once, when the class is initialised, for example on first use
      // of INSTANCE.
      StringResolver.register(StringResolver.entryOf(ApduTransport.class, new HandlerEntry(1, DefaultPolicy.DEFAULT)));
      StringResolver.register(StringResolver.entryOf(ApduTransport.class, new HandlerEntry(2, DefaultPolicy.DEFAULT)));
      StringResolver.register(StringResolver.entryOf(ApduTransport.class, new HandlerEntry(3, DefaultPolicy.DEFAULT)));
      StringResolver.register(StringResolver.entryOf(ApduTransport.class, new HandlerEntry(4, DefaultPolicy.DEFAULT)));
   }

   @Override
   public final void accept(Object value, Object target) {
      throw StringResolver.unexpectedValue(value);
   }
}
