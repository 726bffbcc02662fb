/*
 * Starts the app's Flutter activity to get a real BinaryMessenger, then sends method calls on the
 * document_reader channel and checks their effect on the DocumentReaderController singleton and on
 * the NativeWrapper, whose fields record what reached the core. Before each test, start resets the
 * shared holder state, the controller reference and the recorded certificates; behindTheGate marks
 * the reader as having a core and a valid licence for tests that need it. call waits for the
 * single reply, and coreQueueDone drains the core executor so that work queued by a call has run
 * before the checks.
 */
package com.ralnevio.documentreader.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralnevio.core.NativeWrapper;
import com.zalmedex.mobilapp.MainActivity;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import processing.BackendParams;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The backend session, PKD certificates, deinitialisation and the log file, called from Dart. */
@RunWith(RobolectricTestRunner.class)
public class BackendSessionTest {
    /**
     * The certificates and tccParams of this wrapper show what the channel calls passed on to the
     * core.
     */
    private final NativeWrapper core = NativeWrapper.initNativeWrapper();
    private BinaryMessenger messenger;
    private DocumentReaderController reader;

    @Before
    public void start() {
        // Clears state that an earlier test may have left in the static holder.
        DocReaderHolder.state.apiState = null;
        reader = DocumentReaderController.getInstance();
        // setup() runs the activity through its lifecycle, so the Flutter engine and its messenger
        // exist.
        messenger = Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine().dartExecutor.getBinaryMessenger();
        core.certificates.clear();
    }

    private void behindTheGate() {
        // A core plus a valid licence status is what lets calls past the init check; without them
        // the session call answers error 500.
        reader.engine.core = DocReaderHolder.getNativeCore();
        reader.licenseState.status = true;
    }

    /** The first element of Dart's reply envelope, once the call has replied. */
    private Object call(String method, Object... args) throws InterruptedException {
        List<Object> replies = new ArrayList<>();
        messenger.handleMessageFromDart("document_reader", new MethodCall(method, List.of(args)), replies::add);
        // Polls for at most 500 rounds of 10 ms, about five seconds, idling the main looper each
        // round because the reply can be posted to it from another thread.
        for (int i = 0; i < 500 && replies.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Exactly one reply is expected, and the envelope is a list whose first element is the
        // result.
        assertEquals(1, replies.size());
        return ((List<?>) replies.get(0)).get(0);
    }

    /** Waits until the core's queue has run what was put on it before. */
    private void coreQueueDone() throws Exception {
        reader.engine.executor.executor.submit(() -> { }).get();
    }

    @Test
    public void beforeInitialisationTheSessionAnswersTheInitErrorAndNoCertificateReachesTheCore() throws Exception {
        JSONObject reply = new JSONObject((String) call("startBackendSession"));
        assertEquals(4, reply.getInt("action"));
        assertEquals(500, reply.getJSONObject("error").getInt("code"));

        // The certificate call is still answered, but after the queue drains the core has received
        // nothing.
        call("addPKDCertificates", "[{\"binaryData\":\"AQID\"}]");
        coreQueueDone();
        assertTrue(core.certificates.isEmpty());
    }

    @Test
    public void aBackendSessionGetsItsTransactionIdFromTheCore() throws Exception {
        behindTheGate();
        JSONObject reply = new JSONObject((String) call("startBackendSession"));
        assertEquals(0, reply.getInt("action"));
        String id = reply.getJSONObject("results").getString("TransactionID");
        // The transaction id in the reply must match the one kept in the controller's cached
        // results.
        assertEquals(id, reader.results.cache.json.getString("TransactionID"));
        assertTrue(reader.backendSessionStarted);
    }

    @Test
    public void withBackendProcessingTheCheckOpensASessionBeforeGoingOn() throws Exception {
        behindTheGate();
        // Setting backendProcessing makes the check open a session first, which the non-empty
        // TransactionID and backendSessionStarted confirm.
        reader.processParams.backendProcessing = new BackendParams();
        JSONObject reply = new JSONObject((String) call("checkStartBackendProcessing", true));
        assertEquals(0, reply.getInt("action"));
        assertFalse(reply.getJSONObject("results").getString("TransactionID").isEmpty());
        assertTrue(reader.backendSessionStarted);
    }

    @Test
    public void tccParamsReachTheCoreAndThePackageReplies() throws Exception {
        // This call needs no initialisation: it answers action 0 and hands the JSON text to the
        // core, where serviceURL can be read back.
        assertEquals(0, new JSONObject((String) call("setTCCParams", "{\"serviceURL\":\"http://localhost\"}")).getInt("action"));
        assertEquals("http://localhost", new JSONObject(core.tccParams).getString("serviceURL"));
        // finalizePackage only has to reply; call asserts that exactly one reply arrives.
        call("finalizePackage");
    }

    @Test
    public void certificatesReachTheCoreAndAreCleared() throws Exception {
        behindTheGate();
        // binaryData and privateKey are sent as base64 text and reach the core decoded, as the
        // byte assertions show.
        call("addPKDCertificates", new JSONArray("[{\"binaryData\":\"AQID\",\"privateKey\":\"BA==\"}]").toString());
        coreQueueDone();
        assertEquals(1, core.certificates.size());
        assertArrayEquals(new byte[] {1, 2, 3}, core.certificates.get(0).binaryData);
        assertArrayEquals(new byte[] {4}, core.certificates.get(0).privateKey);

        call("clearPKDCertificates");
        coreQueueDone();
        assertTrue(core.certificates.isEmpty());
    }

    @Test
    public void deinitialisationLeavesTheReaderUninitialised() throws Exception {
        behindTheGate();
        // Deinitialising also shuts down the work executor and replaces the singleton, so
        // getInstance afterwards returns a different controller.
        call("deinitializeReader");
        assertFalse(reader.isInitialized());
        assertFalse(reader.engine.busy);
        assertTrue(reader.workExecutor.executor.isShutdown());
        assertNotSame(reader, DocumentReaderController.getInstance());
    }

    @Test
    public void theLogFileReceivesTheSdkLogLines() throws Exception {
        // The reply to setupLogHandler is the path of the log file.
        String path = (String) call("setupLogHandler", "{\"debugSaveLogs\":true}");
        reader.logger.logInfo("a line of the SDK's log");
        ((ExecutorService) reader.logger.state).submit(() -> { }).get();
        String log = new String(Files.readAllBytes(Paths.get(path)));
        assertTrue(log, log.contains("setLogHandler done"));
        assertTrue(log, log.contains("a line of the SDK's log"));

        // Saving is switched off and the handler set up again after the checks.
        reader.processParams.debugSaveLogs = false;
        reader.setupLogHandler(false);
    }
}
