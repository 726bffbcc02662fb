/*
 * Every public method funnels into write, which prints to logcat under one tag and then forwards
 * to the delegate set on the shared instance, if any; the several error-level methods all behave
 * identically.
 */
package logging;

import android.util.Log;

import app.reader.ReaderAdapter;

import java.util.logging.Level;

/**
 * The SDK's static log: messages go to logcat and, while a log file is open
 * (DocumentReaderController.setupLogHandler), to the controller's logger as delegate.
 */
public final class Logger2 {
    private static final String TAG = "DocReader";
    public static final Logger2 instance = new Logger2();
    public ReaderAdapter delegate;

    private static void write(Level level, String message, Throwable error) {
        // SEVERE maps to ERROR and WARNING to WARN; FINE and INFO both print at DEBUG, so log and
        // debug look alike in logcat.
        Log.println(level == Level.SEVERE ? Log.ERROR : level == Level.WARNING ? Log.WARN : Log.DEBUG,
                TAG, message + (error != null ? "\n" + Log.getStackTraceString(error) : ""));
        // The field is read once into a local, so the null check and the call see the same
        // delegate even if another thread clears the field in between.
        ReaderAdapter delegate = instance.delegate;
        if (delegate != null) {
            // Only an Exception is passed on; an Error reaches the delegate as null, though its
            // stack trace was still printed to logcat above.
            delegate.log(level, message, error instanceof Exception ? (Exception) error : null);
        }
    }

    public static void debug(String message) {
        write(Level.FINE, message, null);
    }

    public static void log(String message) {
        write(Level.INFO, message, null);
    }

    public static void w(String message) {
        write(Level.WARNING, message, null);
    }

    public static void warning(String message) {
        write(Level.WARNING, message, null);
    }

    public static void error(String message) {
        write(Level.SEVERE, message, null);
    }

    public static void error(Throwable error) {
        // String.valueOf turns a null message into the text "null".
        write(Level.SEVERE, String.valueOf(error.getMessage()), error);
    }

    public static void exception(Throwable error) {
        write(Level.SEVERE, String.valueOf(error.getMessage()), error);
    }

    public static void logError(Throwable error) {
        write(Level.SEVERE, String.valueOf(error.getMessage()), error);
    }

    public static void logException(Throwable error) {
        write(Level.SEVERE, String.valueOf(error.getMessage()), error);
    }
}
