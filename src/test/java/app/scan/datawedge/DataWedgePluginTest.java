/*
 * Checks that DataWedgePlugin turns broadcasts into JSON events on its channel. Setup replaces
 * delivery to Dart with a parser that stores the first element of each message as a JSONObject,
 * then subscribes with "listen". broadcast sends an intent and idles the main looper so the
 * receiver runs before the assertions. The tests cover scan intents, command result intents and
 * notification intents.
 */
package app.scan.datawedge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.zalmedex.mobilapp.MainActivity;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataWedgePluginTest {
    private final List<JSONObject> events = new ArrayList<>();
    private MainActivity activity;

    @Before
    public void listen() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BinaryMessenger messenger = activity.getFlutterEngine().dartExecutor.getBinaryMessenger();
        messenger.dart = (channel, message, reply) -> {
            try {
                // A message that is not a JSON string fails the test through the AssertionError
                // below.
                events.add(new JSONObject((String) ((List<?>) message).get(0)));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        };
        messenger.handleMessageFromDart(DataWedgePlugin.CHANNEL, new MethodCall("listen", null), reply -> { });
    }

    private void broadcast(Intent intent) {
        activity.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scanReachesDartAsJson() throws Exception {
        // The scan action is the package name plus ".SCAN_EVENT"; data and label type come back as
        // scanData and labelType, and source, absent from the intent, comes back as an empty
        // string.
        broadcast(new Intent(activity.getPackageName() + ".SCAN_EVENT")
                .putExtra("com.symbol.datawedge.data_string", "4006381333931")
                .putExtra("com.symbol.datawedge.label_type", "LABEL-TYPE-EAN13"));

        assertEquals(1, events.size());
        JSONObject scan = events.get(0);
        assertEquals("SCAN_RESULT", scan.getString("EVENT_NAME"));
        assertEquals("4006381333931", scan.getString("scanData"));
        assertEquals("LABEL-TYPE-EAN13", scan.getString("labelType"));
        assertEquals("", scan.getString("source"));
    }

    @Test
    public void commandRepliesKeepTheirOwnDefaults() throws Exception {
        // A result with an active profile gets result SUCCESS and resultInfo.activeProfile; one
        // with only COMMAND gets an empty result and no resultInfo.
        broadcast(new Intent("com.symbol.datawedge.api.RESULT_ACTION")
                .putExtra("com.symbol.datawedge.api.RESULT_GET_ACTIVE_PROFILE", "Profile0"));
        broadcast(new Intent("com.symbol.datawedge.api.RESULT_ACTION").putExtra("COMMAND", "SWITCH"));

        assertEquals("SUCCESS", events.get(0).getString("result"));
        assertEquals("Profile0", events.get(0).getJSONObject("resultInfo").getString("activeProfile"));
        assertEquals("", events.get(1).getString("result"));
        assertFalse(events.get(1).has("resultInfo"));
    }

    @Test
    public void onlyStatusAndProfileNotificationsAreSent() throws Exception {
        Bundle update = new Bundle();
        update.putString("NOTIFICATION_TYPE", "CONFIGURATION_UPDATE");
        // A CONFIGURATION_UPDATE notification sends no event.
        broadcast(new Intent("com.symbol.datawedge.api.NOTIFICATION_ACTION")
                .putExtra("com.symbol.datawedge.api.NOTIFICATION", update));
        assertTrue(events.isEmpty());

        Bundle status = new Bundle();
        status.putString("NOTIFICATION_TYPE", "SCANNER_STATUS");
        status.putString("STATUS", "WAITING");
        // A SCANNER_STATUS notification passes its STATUS through as status.
        broadcast(new Intent("com.symbol.datawedge.api.NOTIFICATION_ACTION")
                .putExtra("com.symbol.datawedge.api.NOTIFICATION", status));
        assertEquals("WAITING", events.get(0).getString("status"));
    }
}
