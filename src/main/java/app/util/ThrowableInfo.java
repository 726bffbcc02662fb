/*
 * Describes a throwable as a three-item list: its toString, its simple class name, and its cause
 * joined with the full stack trace text.
 */
package app.util;

import android.util.Log;

import java.util.ArrayList;

public abstract class ThrowableInfo {
    public static ArrayList describeThrowable(Throwable th) {
        ArrayList<String> list = new ArrayList(3);
        list.add(th.toString());
        list.add(th.getClass().getSimpleName());
        list.add("Cause: " + th.getCause() + ", Stacktrace: " + Log.getStackTraceString(th));
        return list;
    }
}
