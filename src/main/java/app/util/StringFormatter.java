/*
 * Fills each "%s" in a template with the next argument's text. All arguments are first turned into
 * strings, then substituted from left to right, and any that remain are appended in brackets.
 */
package app.util;

import app.task.StringResolver;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class StringFormatter {
   /**
    * args is overwritten in place with the resulting strings, so an array passed directly as args
    * is changed for the caller. A null template throws at template.length() after that conversion.
    */
   public static String lenientFormat(String template, Object... args) {
      int argIndex;
      for(argIndex = 0; argIndex < args.length; ++argIndex) {
         Object arg = args[argIndex];
         String text;
         if (arg == null) {
            text = "null";
         } else {
            try {
               text = arg.toString();
            } catch (Exception e) {
               String description = StringResolver.join(arg.getClass().getName(), "@", Integer.toHexString(System.identityHashCode(arg)));
               Logger.getLogger("com.google.common.base.Strings").logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString", "Exception during lenientFormat for ".concat(description), e);
               text = "<" + description + " threw " + e.getClass().getName() + ">";
            }
         }

         args[argIndex] = text;
      }

      // The initial capacity allows 16 characters per argument; the builder grows if more are
      // needed.
      StringBuilder builder = new StringBuilder(template.length() + args.length * 16);
      argIndex = 0;

      int templateStart;
      for(templateStart = 0; argIndex < args.length; ++argIndex) {
         int placeholder = template.indexOf("%s", templateStart);
         // When there are more arguments than placeholders, the loop stops here with argIndex at
         // the first unused argument.
         if (placeholder == -1) {
            break;
         }

         builder.append(template, templateStart, placeholder);
         builder.append(args[argIndex]);
         templateStart = placeholder + 2;
      }

      // Example: "a %s b %s" with the single argument 1 gives "a 1 b %s"; a placeholder with no
      // argument stays as it is.
      builder.append(template, templateStart, template.length());
      // Arguments without a placeholder are appended in square brackets.
      if (argIndex < args.length) {
         builder.append(" [");
         // Example: "x %s" with the arguments 1 and 2 gives "x 1 [2]".
         builder.append(args[argIndex]);

         for(int rest = argIndex + 1; rest < args.length; ++rest) {
            builder.append(", ");
            builder.append(args[rest]);
         }

         builder.append(']');
      }

      return builder.toString();
   }
}
