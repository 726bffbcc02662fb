/*
 * Drives BleDeviceManager on Robolectric, both through the plugin's method channel and by direct
 * calls, with BleReader putting a named reader in range. fromDart sends a MethodCall through the
 * activity's binary messenger, then idles the main looper until a reply lands in the shared
 * replies queue or its time runs out. Each test starts on a new MainActivity with the static
 * bleWrapper cleared. The permission tests call connect directly and check the request with code
 * 198 and how granting it resumes the stored connect.
 */
package app.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import app.config.binding.DocumentReaderPlugin;

import com.ralnevio.documentreader.api.DocumentReaderController;
import com.zalmedex.mobilapp.MainActivity;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import start.BleReader;

@RunWith(RobolectricTestRunner.class)
public class BleDeviceManagerTest {
    /**
     * Both reply paths feed this queue: channel replies add the first element of their list, and
     * the reply lambda below adds the connected flag.
     */
    private final BlockingQueue<Object> replies = new LinkedBlockingQueue<>();
    /**
     * Passed to BleDeviceManager.connect in the direct tests; it records the boolean it gets.
     */
    private final Function1<Boolean, Unit> reply = connected -> {
        replies.add(connected);
        return Unit.INSTANCE;
    };
    private MainActivity activity;
    private BinaryMessenger messenger;
    private Application app;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        app = activity.getApplication();
        // Static field; clearing it stops a wrapper left by an earlier test from answering this
        // one.
        BleDeviceManager.bleWrapper = null;
        messenger = activity.getFlutterEngine().dartExecutor.getBinaryMessenger();
    }

    @After
    public void outOfRange() {
        // Clears this system property after each test so it does not carry into the next.
        System.clearProperty("robolectric.bindRealServices");
    }

    @Test
    public void connectFindsTheNamedReaderThroughTheServiceAndTheFlashReachesIt() throws Exception {
        BluetoothDevice reader = BleReader.inRange("Reader 01");

        // The connect reply is a JSON string; three seconds means up to 300 rounds of looper
        // idling.
        assertEquals("{\"success\":true,\"error\":null}", fromDart("connect", List.of("Reader 01"), 3));
        assertSame(reader, BleDeviceManager.bleWrapper.getConnectedDevice());
        assertTrue(DocumentReaderController.getInstance().isRfidByBleReader());
        // startFlashing sends command byte 1 to the reader, and turnOffAll sends byte 0.
        fromDart("startFlashing", null, 1);
        assertArrayEquals(new byte[]{1}, BleReader.lastCommand(reader));
        assertTrue(BleDeviceManager.bleWrapper.isFlashing());
        fromDart("turnOffAll", null, 1);
        assertArrayEquals(new byte[]{0}, BleReader.lastCommand(reader));
        assertFalse(BleDeviceManager.bleWrapper.isFlashing());

        // Disconnecting also clears the controller's isRfidByBleReader flag.
        BleDeviceManager.bleWrapper.disconnect();
        assertFalse(DocumentReaderController.getInstance().isRfidByBleReader());
    }

    @Test
    public void aReaderNotInRangeEndsInTheSevenSecondTimeout() throws Exception {
        BleReader.inRange("Reader 01");

        // Only Reader 01 is in range, so asking for Reader 02 gives no reply within 6 s; the next
        // call sends nothing and waits up to 2 s more, 8 s in all, covering a 7 s timeout.
        assertNull(fromDart("connect", List.of("Reader 02"), 6));
        assertEquals("{\"success\":false,\"error\":null}", fromDart(null, null, 2));
        assertFalse(BleDeviceManager.bleWrapper.isConnected());
    }

    /** Calls the plugin's method from Dart (none: waits on) and gives its reply within the seconds. */
    private Object fromDart(String method, Object arguments, int seconds) throws InterruptedException {
        // A null method sends nothing, so the loop only waits for a reply to an earlier call.
        if (method != null) {
            messenger.handleMessageFromDart(DocumentReaderPlugin.CHANNEL, new MethodCall(method, arguments),
                    reply -> replies.add(((List<?>) reply).get(0)));
        }
        // Each round idles the main looper and sleeps 10 ms, so seconds * 100 rounds is about that
        // many seconds; 3 gives 300 rounds.
        for (int waited = 0; replies.isEmpty() && waited < seconds * 100; waited++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // poll gives null when nothing arrived in time.
        return replies.poll();
    }

    @Test
    public void connectWithoutPermissionsAsksForThemAndKeepsTheRequest() {
        // Without granted permissions, connect asks for two of them with code 198, keeps the
        // device name, and neither replies nor starts a service.
        BleDeviceManager.connect("Reader 01", reply);

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(198, request.requestCode);
        assertEquals(2, request.requestedPermissions.length);
        assertEquals("Reader 01", BleDeviceManager.deviceName);
        assertTrue(replies.isEmpty());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void grantedPermissionsResumeTheStoredConnectThroughTheActivity() {
        BleDeviceManager.connect("Reader 01", reply);
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // Grants exactly the permissions asked for and turns on Bluetooth and location, the
        // conditions the resumed connect checks.
        shadowOf(app).grantPermissions(asked);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);

        // Delivering the result with code 198 through the activity resumes the stored connect,
        // which starts the service with the name as its device_name extra.
        activity.onRequestPermissionsResult(198, asked, new int[]{0, 0});

        assertEquals("Reader 01", shadowOf(app).getNextStartedService().getStringExtra("device_name"));
    }
}
