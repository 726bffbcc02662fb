/*
 * Tests the Flutter plugin on a Robolectric MainActivity. The messenger's dart hook records each
 * message sent to Dart as the channel and the printed message, and handleMessageFromDart feeds
 * calls in while replies::add collects the answers. The tests cover event channels with and
 * without a listening sink, initialize with a licence the core refuses, customisation JSON read
 * back through DocReaderUiStyles, starting the scanner before initialisation, and an unknown
 * method. Several tests null DocReaderHolder.state.apiState first so the call starts from no API
 * state.
 */
package app.config.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.TextView;

import app.util.DocReaderUiStyles;

import com.ralnevio.documentreader.api.DocReaderHolder;
import com.ralnevio.documentreader.api.DocumentReaderController;
import com.zalmedex.mobilapp.MainActivity;

import enums.AnimationDelayKey;
import enums.CustomizationColor;
import enums.AnimationImage;
import enums.TextSettingKey;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DocumentReaderPluginTest {
    private final List<String> toDart = new ArrayList<>();
    private final List<Object> replies = new ArrayList<>();
    private MainActivity activity;
    private BinaryMessenger messenger;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        messenger = activity.getFlutterEngine().dartExecutor.getBinaryMessenger();
        // Replaces delivery to Dart with a recorder; an event of 42 on database_progress is stored
        // as "database_progress [42]".
        messenger.dart = (channel, message, reply) -> toDart.add(channel + " " + message);
    }

    private void fromDart(String channel, String method) {
        // Sends the method with no arguments and records each reply.
        messenger.handleMessageFromDart(channel, new MethodCall(method, null), replies::add);
    }

    @Test
    public void eventsReachTheSinkThatDartListensOn() {
        // "listen" gives the event channel a sink; sendEvent then reaches Dart after the main
        // looper runs.
        fromDart("database_progress", "listen");

        PluginContext.sendEvent(42, "database_progress");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.singletonList("database_progress [42]"), toDart);
    }

    @Test
    public void eventsWithoutSinkAreDropped() {
        // No one listens on this channel, so the event is dropped; listen then cancel removes the
        // sink, so the later event is dropped as well.
        PluginContext.sendEvent("", "rfidOnChipDetectedEvent");
        fromDart("database_progress", "listen");
        fromDart("database_progress", "cancel");
        PluginContext.sendEvent(1, "database_progress");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(toDart.isEmpty());
    }

    @Test
    public void initializeDecodesTheLicenceAndRepliesTheOutcome() throws Exception {
        DocReaderHolder.state.apiState = null;
        messenger.handleMessageFromDart(DocumentReaderPlugin.CHANNEL,
                new MethodCall("initialize", List.of(Map.of("license", "AQID"))), replies::add);
        // Up to 500 rounds of 10 ms, about 5 s, for the initialize reply.
        for (int i = 0; i < 500 && replies.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The refusal message reports the length of the decoded licence.
        assertEquals("[[{\"success\":false,\"error\":{\"code\":13,"
                + "\"message\":\"Licence of 3 bytes refused: the native core is not available\"}}]]", replies.toString());
        // The database file is installed even though the licence is refused, and the controller
        // stays uninitialised.
        assertTrue(new File(activity.getFilesDir(), "ReaderData/db.dat").isFile());
        assertFalse(DocumentReaderController.getInstance().isInitialized());
    }

    @Test
    public void customisationLandsWhereTheScreensReadIt() throws Exception {
        DocReaderHolder.state.apiState = null;
        Drawable fallback = activity.getDrawable(android.R.drawable.btn_default);
        // The unknown delay key and the unknown group are meant to be ignored: the call still
        // replies null and the known keys still apply.
        JSONObject customization = new JSONObject("{\"colors\": {\"rfidProcessingScreenLoadingBar\": 4294901760},"
                + "\"delays\": {\"nextPageIdCardEndDelay\": 250, \"noSuchDelay\": 1},"
                + "\"fonts\": {\"rfidProcessingScreenHintLabel\": {\"name\": \"serif\", \"size\": 21}},"
                + "\"images\": {\"rfidEnableNfcImage\": \"iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAYAAABytg0kAAAAEUlEQVR4"
                + "nGP4z8DwH4QZYAwAR8oH+WdZbrcAAAAASUVORK5CYII=\"}, \"noSuchGroup\": {\"x\": 1}}");
        messenger.handleMessageFromDart(DocumentReaderPlugin.CHANNEL,
                new MethodCall("setCustomization", List.of(customization.toString())), replies::add);
        TextView label = new TextView(activity);
        DocReaderUiStyles.applyTextStyle(TextSettingKey.RFID_PROCESSING_SCREEN_HINT_LABEL, activity, label);
        DocReaderUiStyles.applyTextSize(TextSettingKey.RFID_PROCESSING_SCREEN_HINT_LABEL, activity, label);

        assertEquals(Collections.singletonList(Collections.singletonList(null)), replies);
        // 4294901760 is 0xFFFF0000, so the colour comes back unchanged as a long.
        assertEquals(0xFFFF0000L, DocReaderUiStyles.getColorValue(CustomizationColor.RFID_PROCESSING_SCREEN_LOADING_BAR, activity.getResources()));
        assertEquals(250L, DocReaderUiStyles.getLongOrDefault(AnimationDelayKey.NEXT_PAGE_ID_CARD_END_DELAY, 0));
        assertEquals(Typeface.create("serif", Typeface.NORMAL), label.getTypeface());
        // getTextSize is in pixels, so dividing by scaledDensity gets back the 21 set in the JSON.
        assertEquals(21f, label.getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity, 0.01f);
        assertTrue(DocReaderUiStyles.getDrawableOrDefault(AnimationImage.RFID_ENABLE_NFC_IMAGE, fallback) != fallback);
        // A key absent from the JSON gives back the fallback object itself.
        assertSame(fallback, DocReaderUiStyles.getDrawableOrDefault(AnimationImage.MDL_ENABLE_NFC_IMAGE, fallback));
    }

    @Test
    public void startingTheScannerBeforeInitialisationRepliesTheError() {
        DocReaderHolder.state.apiState = null;
        messenger.handleMessageFromDart(DocumentReaderPlugin.CHANNEL,
                new MethodCall("startCameraProcessing", List.of(Map.of("scenario", "Mrz"))), replies::add);
        shadowOf(Looper.getMainLooper()).idle();

        // Without initialisation the reply carries action 4 and error code 500.
        assertEquals("[[{\"action\":4,\"error\":{\"code\":500,"
                + "\"message\":\"Initialization has not performed yet, or it passed with an error\"}}]]", replies.toString());
    }

    @Test
    public void methodsTheSdkDoesNotHaveAreNotImplemented() {
        fromDart(DocumentReaderPlugin.CHANNEL, "noSuchMethod");

        // The reply callback receives null for a method the plugin lacks.
        assertEquals(Collections.singletonList(null), replies);
    }
}
