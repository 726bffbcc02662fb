/*
 * A Runnable whose run returns immediately and does nothing.
 */
package app.util;

public final class NoOpRunnable implements Runnable {

    @Override
    public final void run() {
    }
}
