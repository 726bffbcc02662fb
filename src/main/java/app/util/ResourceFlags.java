package app.util;

import android.content.Context;

/** Abstraction over reading the value of boolean resource flags in an application. */
public abstract class ResourceFlags {
  /** Returns true if the application's boolean resource flag is false. */
  public static boolean isBooleanFlagDisabled(Context context) {
    // The id is fixed; if that resource is missing, getBoolean throws instead of returning false.
    return !context.getResources().getBoolean(2130968578);
  }
}
