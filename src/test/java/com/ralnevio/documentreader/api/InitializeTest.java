/*
 * Checks that DocumentReaderController.initialize refuses three cases, each with its own error
 * code: a null licence, a busy engine and a reader that is already initialised. Each test first
 * resets the holder's static API state and then fetches the singleton controller. It reads the one
 * reply by pumping the main looper. Replies are compared as whole JSON strings built by
 * EventFactory.toJson, so the test checks the exact payload and not just the code.
 */
package com.ralnevio.documentreader.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import app.config.binding.EventFactory;
import app.config.binding.ResultListener;

import errors.ErrorInfo;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import model.ByteDeviceResponse;
import model.ScenarioParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** initialize: the whole chain down to the core stand-in, which refuses every licence. */
@RunWith(RobolectricTestRunner.class)
public class InitializeTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Holds, as strings, the events that reach the listener's first callback; reply() requires
     * exactly one.
     */
    private final List<Object> replies = new ArrayList<>();
    /**
     * The second callback drops its events, so only the first callback's events reach replies.
     */
    private final ResultListener listener = new ResultListener(3, event -> {
        replies.add(event.toString());
        return Unit.INSTANCE;
    }, event -> Unit.INSTANCE);
    private DocumentReaderController reader;

    @Before
    public void newReader() {
        // DocReaderHolder.state is static and shared across tests, so it is cleared before the
        // controller is fetched.
        DocReaderHolder.state.apiState = null;
        reader = DocumentReaderController.getInstance();
    }

    /**
     * Polls up to 500 times, idling the main looper and sleeping 10 ms each time (about 5 s),
     * because the reply is posted to the main looper.
     */
    private Object reply() throws InterruptedException {
        for (int i = 0; i < 500 && replies.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Exactly one reply: a second event for the same call fails the test.
        assertEquals(1, replies.size());
        return replies.get(0);
    }

    private static String json(boolean success, ErrorInfo error) {
        return EventFactory.toJson(success, error).toString();
    }

    @Test
    public void noLicenceGivesItsOwnError() throws Exception {
        // Both byte arrays are null, so the licence check answers 400.
        reader.initialize(context, new ByteDeviceResponse(null, (byte[]) null), new ScenarioParams(), listener);
        assertEquals(json(false, new ErrorInfo(400, "License passed is null")), reply());
        assertFalse(reader.isInitialized());
    }

    @Test
    public void aBusyReaderAnswers25() throws Exception {
        // With only the busy flag set, a non-empty one-byte licence is still refused, with 25.
        reader.engine.busy = true;
        reader.initialize(context, new ByteDeviceResponse(new byte[] {1}, (byte[]) null), new ScenarioParams(), listener);
        assertEquals(json(false, new ErrorInfo(25, "Document Reader is already in process")), reply());
    }

    @Test
    public void anInitialisedReaderAnswers500() throws Exception {
        // The state that a successful initialisation leaves: the core loaded, the licence valid.
        reader.engine.core = DocReaderHolder.getNativeCore();
        // These two fields alone make isInitialized true, as the next assertion confirms, so
        // initialize answers 500.
        reader.licenseState.status = true;
        assertTrue(reader.isInitialized());
        reader.initialize(context, new ByteDeviceResponse(new byte[] {1}, (byte[]) null), new ScenarioParams(), listener);
        assertEquals(json(false, new ErrorInfo(500, "Document Reader initialized already")), reply());
    }
}
