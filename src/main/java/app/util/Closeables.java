/*
 * Closes a resource without hiding an exception already in flight. Null is ignored. With no cause,
 * a close failure is rethrown as is, checked or not. With a cause, the close failure is only added
 * to it as suppressed.
 */
package app.util;

import java.io.Closeable;

public abstract class Closeables {
    public static final void closeSafely(Closeable closeable, Throwable cause) {
        if (closeable == null) {
            return;
        }
        if (cause == null) {
            try {
                closeable.close();
            } catch (Throwable closeException) {
                throw sneakyThrow(closeException);
            }
            return;
        }
        try {
            closeable.close();
        } catch (Throwable closeException) {
            cause.addSuppressed(closeException);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
