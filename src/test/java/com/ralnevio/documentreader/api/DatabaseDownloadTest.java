/*
 * Tests DatabaseTask's download mode against a local HTTP server started by DatabaseServer. Before
 * each test, serve writes 100,000 seeded random bytes to served/db1/db.dat and starts the server
 * on a free port. It also points the docreader.db.url system property at the server and registers
 * a "database_progress" event sink; stop undoes all three. download runs the task on the test
 * thread with a callback that records progress points and results as "done code", then drains the
 * main looper so posted events arrive. The tests cover a full install, resuming a partial file,
 * refusing a SHA-256 mismatch with error 9, and answering a missing or empty description with
 * error 7.
 */
package com.ralnevio.documentreader.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.config.binding.PluginContext;

import com.sun.net.httpserver.HttpServer;

import download.ParseResultDispatcher;
import download.Point2;

import errors.ErrorInfo;

import io.flutter.plugin.common.EventChannel;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.DatabaseServer;

/** The database download (DatabaseTask's download mode) from the database server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseDownloadTest {
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Point2> progress = new ArrayList<>();
    private final List<Object> events = new ArrayList<>();
    private final List<String> results = new ArrayList<>();
    private final byte[] db = new byte[100_000];
    private HttpServer server;
    private File served;
    private File reader;
    private String datUrl;

    @Before
    public void serve() throws Exception {
        DocReaderHolder.state.apiState = null;
        // The fixed seed makes the bytes, and so their SHA-256, the same on every run.
        new Random(1).nextBytes(db);
        served = folder.newFolder("served", "db1");
        Files.write(new File(served, "db.dat").toPath(), db);
        // Port 0 lets the system choose a free port, which is read back on the next line to build
        // the URL.
        server = DatabaseServer.start(served.getParentFile(), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty("docreader.db.url", base);
        // The URL is the served file's path under the server's root, which is served's parent
        // folder.
        datUrl = base + "db1/db.dat";
        reader = folder.newFolder("reader");
        // Records every event, so the first test can compare their count with the progress points
        // the callback received.
        PluginContext.INSTANCE.getEventSinks().put("database_progress", new EventChannel.EventSink() {
            public void success(Object event) {
                events.add(event);
            }

            public void error(String code, String message, Object details) {
            }

            public void endOfStream() {
            }
        });
    }

    @After
    public void stop() {
        server.stop(0);
        System.clearProperty("docreader.db.url");
        PluginContext.INSTANCE.getEventSinks().clear();
    }

    private void download(String dbId) {
        ScanCallback callback = new ScanCallback() {
            public void onCornerMoved(Point2 point) {
                progress.add(point);
            }

            public void onResult(boolean done, String message, ErrorInfo error) {
                // For example, "true null" for an install and "false 9" for a refused hash.
                results.add(done + " " + (error == null ? null : error.code));
            }
        };
        // The reader folder given here is where the results land: update/db.dat once installed,
        // and temp/db.dat_unfinished while in progress.
        ParseResultDispatcher owner = new ParseResultDispatcher(DocumentReaderController.getInstance(), reader.getPath(), false);
        // run() is called directly, so the download has finished when it returns.
        new DatabaseTask(owner, context, dbId, callback, 7).run();
        // Delivers any events the task posted to the main thread, so the lists are complete before
        // the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private File installed() {
        return new File(reader, "update/db.dat");
    }

    private File unfinished() {
        return new File(reader, "temp/db.dat_unfinished");
    }

    private static String sha256(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        // Two lower-case hex digits per byte give 64 characters, which the preferences and
        // description files store as the hash.
        for (byte b : MessageDigest.getInstance("SHA-256").digest(data)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    @Test
    public void theDatabaseIsInstalledWithProgressEvents() throws Exception {
        download("db1");

        assertEquals(List.of("true null"), results);
        assertArrayEquals(db, Files.readAllBytes(installed().toPath()));
        assertFalse(unfinished().exists());
        Point2 last = progress.get(progress.size() - 1);
        assertEquals(db.length, last.downloadedBytes);
        assertEquals(db.length, last.totalBytes);
        assertEquals(progress.size(), events.size());
        JSONObject event = new JSONObject(events.get(events.size() - 1).toString());
        assertEquals(db.length, event.getInt("downloadedBytes"));
        assertEquals(100, event.getInt("progress"));
    }

    @Test
    public void anUnfinishedDownloadOfTheSameDatabaseResumes() throws Exception {
        unfinished().getParentFile().mkdirs();
        // 40,960 bytes of the real file, together with the URL and the hash of the whole file in
        // the preferences the task reads, make up a partial download of this same database.
        Files.write(unfinished().toPath(), Arrays.copyOf(db, 40960));
        context.getSharedPreferences("downloadUtilSharedPrefs", 0).edit()
                .putString("lastUrl", datUrl).putString("lastHash", sha256(db)).commit();

        download("db1");

        assertEquals(List.of("true null"), results);
        assertArrayEquals(db, Files.readAllBytes(installed().toPath()));
        // Progress counts on from the bytes already there, out of the whole file.
        assertTrue(progress.get(0).downloadedBytes > 40960);
        assertEquals(db.length, progress.get(0).totalBytes);
        // The stored resume entry is removed once the download completes.
        assertFalse(context.getSharedPreferences("downloadUtilSharedPrefs", 0).contains("lastUrl"));
    }

    @Test
    public void aDatabaseWhoseShaDiffersIsRefused() throws Exception {
        // The description names the real file but gives the hash of a one-byte array, which cannot
        // match the 100,000 downloaded bytes.
        Files.write(new File(served, "db.json").toPath(), ("{\"url\":\"" + datUrl + "\",\"hash_sha\":\""
                + sha256(new byte[1]) + "\"}").getBytes(StandardCharsets.UTF_8));

        download("db1");

        assertEquals(List.of("false 9"), results);
        assertFalse(installed().exists());
        assertFalse(unfinished().exists());
    }

    @Test
    public void anIdWithoutDescriptionGetsError7() throws Exception {
        // No db1-style folder exists for this id on the server.
        download("unknown");
        // An empty description is answered the same way, not left without an answer.
        Files.write(new File(served, "db.json").toPath(), new byte[0]);
        download("db1");

        assertEquals(List.of("false 7", "false 7"), results);
        // Neither failure reports any progress before its error.
        assertTrue(progress.isEmpty());
    }
}
