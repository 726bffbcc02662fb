package crash;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * While the reader writes its log file, an uncaught exception is written to that log (through
 * the root logger that holds the file handler) before the handler it replaced takes over.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public Thread.UncaughtExceptionHandler previousHandler;

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        Logger.getLogger("").log(Level.SEVERE, "Uncaught exception in thread " + thread.getName(), error);
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, error);
        }
    }
}
