package app.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.ralnevio.common.ble.RegulaBleService;
import com.zalmedex.mobilapp.MainActivity;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class BleDeviceManagerTest {
    private final BlockingQueue<Object> replies = new LinkedBlockingQueue<>();
    private final Function1<Boolean, Unit> reply = connected -> {
        replies.add(connected);
        return Unit.INSTANCE;
    };
    private MainActivity activity;
    private Application app;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        app = activity.getApplication();
        BleDeviceManager.bleWrapper = null;
    }

    @Test
    public void connectWithoutTheModuleGetsItsErrorAndTimesOutAfterSevenSeconds() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);

        BleDeviceManager.connect("Reader 01", reply);

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RegulaBleService.class.getName(), started.getComponent().getClassName());
        assertEquals("Reader 01", started.getStringExtra("device_name"));
        NullPointerException absent = assertThrows(NullPointerException.class,
                () -> Robolectric.buildService(RegulaBleService.class, started).create());
        assertTrue(absent.getMessage().startsWith("BTDevice API is absent"));
        assertNull(replies.poll(6, TimeUnit.SECONDS));
        assertEquals(Boolean.FALSE, replies.poll(2, TimeUnit.SECONDS));
    }

    @Test
    public void connectWithoutPermissionsAsksForThemAndKeepsTheRequest() {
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
        shadowOf(app).grantPermissions(asked);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);

        activity.onRequestPermissionsResult(198, asked, new int[]{0, 0});

        assertEquals("Reader 01", shadowOf(app).getNextStartedService().getStringExtra("device_name"));
    }
}
