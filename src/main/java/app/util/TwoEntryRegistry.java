/*
 * Registers two entries, numbered 1 and 2 under Policy.DEFAULT for ApduTransport, once at class
 * initialization. It also exposes a singleton ChannelHandler whose handle method throws for every
 * value.
 */
package app.util;

import app.task.StringResolver;
import descriptor.ChannelHandler;

public final class TwoEntryRegistry implements ChannelHandler {
   public static final TwoEntryRegistry INSTANCE = new TwoEntryRegistry();

   static {
      StringResolver.register(StringResolver.entryOf(ApduTransport.class, new HandlerEntry(1, Policy.DEFAULT)));
      StringResolver.register(StringResolver.entryOf(ApduTransport.class, new HandlerEntry(2, Policy.DEFAULT)));
   }

   @Override
   public final void handle(Object value, Object target) {
      throw StringResolver.unexpectedValue(value);
   }
}
