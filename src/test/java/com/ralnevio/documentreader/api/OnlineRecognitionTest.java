/*
 * Starts a local HTTP processing server on a free port and grants INTERNET. It then sends an 8x4
 * bitmap through recognize with a ReadRequest whose label is that server's URL. The callback
 * records each answer's action and error code with its data. The test waits for two answers,
 * expects 7 then 0, and checks that the second answer's document image equals what BitmapEncoder
 * produces for the same bitmap and request. Teardown stops the server and clears the controller's
 * static state.
 */
package com.ralnevio.documentreader.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import app.liveness.DocumentData;
import app.util.BitmapEncoder;

import com.sun.net.httpserver.HttpServer;

import config.RecognizeParams;

import java.util.ArrayList;
import java.util.List;

import model.ReadRequest;
import model.ScenarioParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ProcessingServer;

/**
 * Online recognition: recognize (RecognitionTask's default mode) with an online ReadRequest sends the bitmap
 * through AnalysisRunnable and ApiClient to the processing server stand-in, whose answer parses.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineRecognitionTest {
    /**
     * Filled alongside results, so answer n and result n belong to the same callback.
     */
    private final List<String> answers = new ArrayList<>();
    private final List<DocumentData> results = new ArrayList<>();
    private HttpServer server;

    @Before
    public void serve() throws Exception {
        DocReaderHolder.state.apiState = null;
        // Port 0 lets the system pick a free port, read back when the URL is built.
        server = ProcessingServer.start(0);
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.INTERNET);
    }

    @After
    public void stop() {
        server.stop(0);
        // Clears the controller's static state so the next test's singleton starts fresh.
        DocumentReaderController.clearStaticState();
    }

    @Test
    public void aBitmapSentOnlineComesBackParsed() throws Exception {
        ReadRequest online = new ReadRequest();
        // The request's label carries the server's URL, built from the port actually bound.
        online.label = "http://127.0.0.1:" + server.getAddress().getPort();
        // The scenario is set both in the request's state and in the params.
        online.state = new ScenarioParams();
        online.state.scenario = "Mrz";
        RecognizeParams params = new RecognizeParams();
        params.scenario = "Mrz";
        params.processingConfig = online;
        params.bitmap = Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888);

        DocumentReaderController.getInstance().recognize(params, (action, data, error) -> {
            answers.add(action + " " + (error == null ? null : error.code));
            results.add(data);
        });
        // Waits up to 500 rounds of 10 ms (about 5 s) for both answers, idling the main looper
        // where they arrive.
        for (int i = 0; i < 500 && answers.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // 7 at once, when the request is queued; then the server's answer.
        assertEquals(List.of("7 null", "0 null"), answers);
        DocumentData data = results.get(1);
        assertEquals(1, data.pageCount);
        // Graphic field 207 is the document image; it must match the encoder's output byte for
        // byte, so the server echoed the bitmap as sent.
        assertEquals(BitmapEncoder.encode(params.bitmap, online), data.findFieldImage(207, 1, 0, 6).getBase64());
    }
}
