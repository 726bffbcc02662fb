/*
 * Registers eight handler entries with StringResolver when the class is initialized, each pairing
 * ApduTransport with a HandlerEntry numbered 1 to 8 under Policy.DEFAULT. The shared INSTANCE
 * serves as the ChannelHandler, and its handle method rejects every value it is given.
 */
package app.util;

import app.task.StringResolver;
import descriptor.ChannelHandler;

public final class EightEntryRegistry implements ChannelHandler {
   public static final EightEntryRegistry INSTANCE = new EightEntryRegistry();

   static {
      // The static block runs once, right after INSTANCE is assigned during class initialization,
      // so the entries are registered on first use of the class and never again.
      StringResolver.register(StringResolver.entryOf(ApduTransport.class, new HandlerEntry(1, Policy.DEFAULT)));
      StringResolver.register(StringResolver.entryOf(ApduTransport.class, new HandlerEntry(2, Policy.DEFAULT)));
      StringResolver.register(StringResolver.entryOf(ApduTransport.class, new HandlerEntry(3, Policy.DEFAULT)));
      StringResolver.register(StringResolver.entryOf(ApduTransport.class, new HandlerEntry(4, Policy.DEFAULT)));
      StringResolver.register(StringResolver.entryOf(ApduTransport.class, new HandlerEntry(5, Policy.DEFAULT)));
      StringResolver.register(StringResolver.entryOf(ApduTransport.class, new HandlerEntry(6, Policy.DEFAULT)));
      StringResolver.register(StringResolver.entryOf(ApduTransport.class, new HandlerEntry(7, Policy.DEFAULT)));
      StringResolver.register(StringResolver.entryOf(ApduTransport.class, new HandlerEntry(8, Policy.DEFAULT)));
   }

   @Override
   public final void handle(Object value, Object target) {
      // handle never returns normally: it throws whatever unexpectedValue builds from the value,
      // and target is ignored.
      throw StringResolver.unexpectedValue(value);
   }
}
