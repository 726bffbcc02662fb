/*
 * Abstract BinderBase that also implements ServiceBinderInterface, with DEFAULT_FLAGS fixed at
 * zero.
 */
package app.util;

import binder.BinderBase;

public abstract class BinderServiceBase extends BinderBase
implements ServiceBinderInterface {
   public static final int DEFAULT_FLAGS;

   static {
      DEFAULT_FLAGS = 0;
   }
}
