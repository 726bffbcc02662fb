package app.util;

import app.task.StringResolver;
import descriptor.ChannelHandler;

public final class EightEntryRegistry implements ChannelHandler {
   public static final EightEntryRegistry INSTANCE = new EightEntryRegistry();

   static {
      // The eight registrations run in order, once, during class initialisation. They are all
      // against ApduTransport and differ only in the number passed to HandlerEntry.
      StringResolver.register(StringResolver.entryOf(ApduTransport.class, new HandlerEntry(1, DefaultPolicy.DEFAULT)));
      StringResolver.register(StringResolver.entryOf(ApduTransport.class, new HandlerEntry(2, DefaultPolicy.DEFAULT)));
      StringResolver.register(StringResolver.entryOf(ApduTransport.class, new HandlerEntry(3, DefaultPolicy.DEFAULT)));
      StringResolver.register(StringResolver.entryOf(ApduTransport.class, new HandlerEntry(4, DefaultPolicy.DEFAULT)));
      StringResolver.register(StringResolver.entryOf(ApduTransport.class, new HandlerEntry(5, DefaultPolicy.DEFAULT)));
      StringResolver.register(StringResolver.entryOf(ApduTransport.class, new HandlerEntry(6, DefaultPolicy.DEFAULT)));
      StringResolver.register(StringResolver.entryOf(ApduTransport.class, new HandlerEntry(7, DefaultPolicy.DEFAULT)));
      StringResolver.register(StringResolver.entryOf(ApduTransport.class, new HandlerEntry(8, DefaultPolicy.DEFAULT)));
   }

   @Override
   public final void accept(Object value, Object target) {
      throw StringResolver.unexpectedValue(value);
   }
}
