/*
 * Registers four handler entries, numbered 1 to 4 under Policy.DEFAULT for ApduTransport, once at
 * class initialization. The shared INSTANCE's handle method throws for any value it is given.
 */
package app.util;

import app.task.StringResolver;
import descriptor.ChannelHandler;

public final class FourEntryRegistry implements ChannelHandler {
   public static final FourEntryRegistry INSTANCE = new FourEntryRegistry();

   static {
      StringResolver.register(StringResolver.entryOf(ApduTransport.class, new HandlerEntry(1, Policy.DEFAULT)));
      StringResolver.register(StringResolver.entryOf(ApduTransport.class, new HandlerEntry(2, Policy.DEFAULT)));
      StringResolver.register(StringResolver.entryOf(ApduTransport.class, new HandlerEntry(3, Policy.DEFAULT)));
      StringResolver.register(StringResolver.entryOf(ApduTransport.class, new HandlerEntry(4, Policy.DEFAULT)));
   }

   @Override
   public final void handle(Object value, Object target) {
      // No value is accepted, and target is never used.
      throw StringResolver.unexpectedValue(value);
   }
}
