/*
 * Tests recognize, called both as Dart does through the plugin and directly on the controller,
 * together with the session and page commands, against the native core from DocReaderHolder.
 * initialised() sets the fields a successful initialisation leaves and registers an "Mrz"
 * scenario; a test that skips it is answered as uninitialised or with a bad-input error. The
 * callback appends "action code" strings and data to two parallel lists, and await polls the main
 * looper until a list reaches its expected size. After each test, the controller's static state is
 * cleared.
 */
package com.ralnevio.documentreader.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import app.channel.BinaryCodec;
import app.config.binding.DocumentReaderPlugin;
import app.liveness.DocumentCorners;
import app.liveness.DocumentData;
import app.liveness.ScanParams;

import callbacks.ResultCallback;

import config.RecognizeParams;

import io.flutter.plugin.common.MethodCall;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import session.ProcessingSession;

/** recognize (RecognitionTask's default mode), sessions and pages, from Dart or the reader down to the core stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecognizeTest {
    /**
     * Two images of different sizes; the core reports the first as 4x2 and the second as 2x3,
     * which lets the multi-bitmap test tell the pages apart.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAQAAAACCAIAAADwyuo0AAAAEElEQVR4nGM4IScHRwzIHABvCgghBqXSdgAAAABJRU5ErkJggg==";
    private static final String PNG_2X3 = "iVBORw0KGgoAAAANSUhEUgAAAAIAAAADCAIAAAA2iEnWAAAAEElEQVR4nGNocFAAIgYUCgA5dQVB6juf/wAAAABJRU5ErkJggg==";
    private final List<String> answers = new ArrayList<>();
    private final List<DocumentData> results = new ArrayList<>();
    /**
     * Records for example "0 null" for a success and "4 400" for an error answer; the data goes to
     * results at the same index.
     */
    private final ResultCallback callback = (action, data, error) -> {
        answers.add(action + " " + (error == null ? null : error.code));
        results.add(data);
    };
    /**
     * Its 8x4 size comes back as the document's width and height, showing the bitmap reached the
     * core.
     */
    private final Bitmap bitmap = Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888);
    private DocumentReaderController reader;

    @Before
    public void newReader() {
        DocReaderHolder.state.apiState = null;
        reader = DocumentReaderController.getInstance();
    }

    @After
    public void clear() {
        DocumentReaderController.clearStaticState();
    }

    /**
     * The state that a successful initialisation leaves: the core loaded, the licence valid, the
     * core's scenarios known.
     */
    private void initialised() {
        reader.engine.core = DocReaderHolder.getNativeCore();
        reader.licenseState.status = true;
        // Registers "Mrz" in the shared scenario list; the tests use it as their scenario.
        DocReaderHolder.state.scanParams.add(new ScanParams("Mrz", "", "", 0, 0, 0, 0, 0, 0, false, false, false, false, ""));
    }

    /**
     * Up to 500 rounds of idle plus 10 ms sleep; the exact-size assertion also fails if extra
     * answers arrive.
     */
    private void await(List<?> list, int size) throws InterruptedException {
        for (int i = 0; i < 500 && list.size() < size; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(size, list.size());
    }

    /** The document that the core found, as answer number count (from 1) gives it. */
    private DocumentCorners recognized(int count) throws InterruptedException {
        // count is 1-based: answer count must be a success, and its first document position is
        // cast to DocumentCorners.
        await(answers, count);
        assertEquals("0 null", answers.get(count - 1));
        return (DocumentCorners) results.get(count - 1).documentPositions.get(0);
    }

    /** Calls the plugin as Dart does; the list gets its reply. */
    private List<Object> call(String method, Object... args) {
        // Uses a new plugin per call; success adds the result, error adds "code message", and
        // notImplemented adds nothing, so await would then fail.
        List<Object> replies = new ArrayList<>();
        new DocumentReaderPlugin().onMethodCall(new MethodCall(method, List.of(args)),
                new BinaryCodec.Result() {
                    public void success(Object result) {
                        replies.add(result);
                    }

                    public void error(String code, String message, Object details) {
                        replies.add(code + " " + message);
                    }

                    public void notImplemented() {
                    }
                });
        return replies;
    }

    /** recognize's reply to Dart for these params. */
    private JSONObject recognizeFromDart(Map<String, Object> params) throws Exception {
        // The params map is the call's single argument, as Dart sends it.
        List<Object> replies = call("recognize", params);
        await(replies, 1);
        return new JSONObject(replies.get(0).toString());
    }

    @Test
    public void aBase64ImageBeforeInitialisationGetsTheNotInitialisedError() throws Exception {
        // Not initialised: the reply is action 4 carrying error 500.
        JSONObject reply = recognizeFromDart(Map.of("bitmap", PNG));
        assertEquals(4, reply.getInt("action"));
        assertEquals(500, reply.getJSONObject("error").getInt("code"));
    }

    @Test
    public void withoutAScenarioTheGuardAnswersItsError() throws Exception {
        initialised();
        // With no scenario, the offline path is refused by the scenario guard.
        JSONObject offline = recognizeFromDart(Map.of("bitmap", PNG));
        assertEquals(4, offline.getInt("action"));
        assertEquals("The processing scenario is not set or not found", offline.getJSONObject("error").getString("message"));

        // With only a URL in processingConfig, the online path is refused for empty online params.
        JSONObject online = recognizeFromDart(Map.of("bitmap", PNG, "processingConfig", Map.of("url", "http://localhost")));
        assertEquals(4, online.getInt("action"));
        assertEquals("The online processing params are empty", online.getJSONObject("error").getString("message"));
    }

    @Test
    public void behindTheGateABitmapReachesTheCoreAndComesBackAsDocumentData() throws Exception {
        initialised();
        RecognizeParams params = new RecognizeParams();
        params.scenario = "Mrz";
        params.bitmap = bitmap;

        reader.recognize(params, callback);

        DocumentCorners document = recognized(1);
        assertEquals(8, document.width);
        assertEquals(4, document.height);
        // The scenario from the params is copied into the reader's processParams.
        assertEquals("Mrz", reader.processParams.scenario);
    }

    @Test
    public void behindTheGateSeveralBitmapsReachTheCoreAsOneRequestEachOnItsPage() throws Exception {
        initialised();
        // Two bitmaps in one request give two containers in order, with page_idx 0 and 1.
        JSONObject reply = recognizeFromDart(Map.of("scenario", "Mrz", "bitmaps", List.of(PNG, PNG_2X3)));

        assertEquals(0, reply.getInt("action"));
        JSONArray found = reply.getJSONObject("results").getJSONObject("ContainerList").getJSONArray("List");
        assertEquals(2, found.length());
        assertEquals("{\"Width\":4,\"Height\":2}", found.getJSONObject(0).getJSONObject("DocumentPosition").toString());
        assertEquals(0, found.getJSONObject(0).getInt("page_idx"));
        assertEquals("{\"Width\":2,\"Height\":3}", found.getJSONObject(1).getJSONObject("DocumentPosition").toString());
        assertEquals(1, found.getJSONObject(1).getInt("page_idx"));
    }

    @Test
    public void paramsWithoutInputAnswer400() throws Exception {
        // Not initialised here, yet with no input at all the direct call answers 400 rather than
        // 500.
        reader.recognize(new RecognizeParams(), callback);

        await(answers, 1);
        assertEquals("4 400", answers.get(0));
    }

    @Test
    public void aNewPageMovesTheCoreOnAndANewSessionBackToTheFirstPage() throws Exception {
        initialised();
        List<Object> sessions = new ArrayList<>();
        // A session built on the reader's processParams, used to send images straight to the
        // engine.
        ProcessingSession session = new ProcessingSession(reader.processParams, null);

        // Dart's session replies only once its command has run on the core's queue.
        CountDownLatch busy = new CountDownLatch(1);
        // Blocks the engine's executor with a task that waits on the latch, so startNewSession's
        // command queues behind it.
        reader.engine.executor.execute(() -> {
            try {
                busy.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        List<Object> started = call("startNewSession");
        shadowOf(Looper.getMainLooper()).idle();
        // Checked after idling the main looper but before the latch opens; a reply here would mean
        // it did not wait for the queue.
        boolean repliedFirst = !started.isEmpty();
        busy.countDown();
        assertFalse(repliedFirst);
        await(started, 1);
        // Keeps the first session's id to compare it later with the next session's id.
        sessions.add(reader.sessionId);
        await(call("startNewPage"), 1);
        reader.engine.sendImage(12104, bitmap, session, callback);
        // After startNewPage, the next image lands on page 1.
        assertEquals(1, recognized(1).pageIdx);

        // The runnable records the new id once the session has started; the next image goes back
        // to page 0 and the ids must differ.
        reader.startNewSession(() -> sessions.add(reader.sessionId));
        await(sessions, 2);
        reader.engine.sendImage(12104, bitmap, session, callback);
        assertEquals(0, recognized(2).pageIdx);
        assertNotEquals(sessions.get(0), sessions.get(1));
    }
}
