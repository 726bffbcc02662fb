/*
 * Routes ReaderAdapter's log calls into an anonymous java.util.logging Logger whose only handler
 * collects the records. The test then shuts down the adapter's executor so queued writes finish
 * before the assertions. The checks cover level, the "[RegulaSDK]: " prefix, the text for a null
 * message, the attached throwable, and that a null target drops messages.
 */
package app.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkLoggerTest {
    private final List<LogRecord> records = new ArrayList<>();

    private ReaderAdapter logger() {
        Logger sink = Logger.getAnonymousLogger();
        // Without parent handlers, the records go only to the collecting handler and not to the
        // console.
        sink.setUseParentHandlers(false);
        sink.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                records.add(record);
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        ReaderAdapter adapter = new ReaderAdapter(1);
        adapter.target = sink;
        return adapter;
    }

    private void drain(ReaderAdapter adapter) throws InterruptedException {
        // Logging runs as tasks on this executor; shutdown then await, up to 5 s, lets the queued
        // tasks finish, and the adapter accepts no more tasks afterwards.
        ExecutorService executor = (ExecutorService) adapter.state;
        executor.shutdown();
        executor.awaitTermination(5, TimeUnit.SECONDS);
    }

    @Test
    public void messagesAndErrorsReachJavaUtilLoggingWithThePrefix() throws InterruptedException {
        ReaderAdapter adapter = logger();
        IllegalStateException error = new IllegalStateException("boom");

        adapter.logError("frame lost");
        // A null message is logged as "Incorrect message: null value" rather than skipped.
        adapter.logInfo(null);
        adapter.logInfoException(error);
        drain(adapter);

        assertEquals(3, records.size());
        assertEquals(Level.SEVERE, records.get(0).getLevel());
        assertEquals("[RegulaSDK]: frame lost", records.get(0).getMessage());
        assertNull(records.get(0).getThrown());
        assertEquals("[RegulaSDK]: Incorrect message: null value", records.get(1).getMessage());
        assertEquals(Level.INFO, records.get(2).getLevel());
        assertSame(error, records.get(2).getThrown());
    }

    @Test
    public void nothingIsLoggedWithoutALogger() throws InterruptedException {
        ReaderAdapter adapter = logger();
        // Set after construction, so the adapter's logger is null when logError runs.
        adapter.target = null;

        adapter.logError("dropped");
        drain(adapter);

        assertEquals(0, records.size());
    }
}
