/*
 * Checks that CameraPermissionsActivity asks for the camera permission when it is created. When
 * the permission is refused, it must still start the scanner activity named in camActivityType,
 * with flags reporting no permission and no camera, so the refusal reaches the scanner.
 */
package com.ralnevio.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CameraPermissionsActivityTest {
    private static final String SCANNER = "com.ralnevio.documentreader.api.CaptureActivity3";

    private Intent request() {
        // camActivityType names the class that the activity starts once the permission answer
        // arrives.
        return new Intent(RuntimeEnvironment.getApplication(), CameraPermissionsActivity.class)
                .putExtra("cameraID", 1).putExtra("new_ui", true).putExtra("camActivityType", SCANNER);
    }

    @Test
    public void refusedPermissionStillStartsTheScannerToReportIt() {
        ActivityController<CameraPermissionsActivity> controller = Robolectric.buildActivity(CameraPermissionsActivity.class, request()).create();
        CameraPermissionsActivity activity = controller.get();
        // Creating the activity alone starts the system permission request, which shows up as the
        // first started intent.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());

        // Request code 1 with a denied CAMERA result is passed the way the system delivers a
        // refusal.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SCANNER, started.getComponent().getClassName());
        assertFalse(started.getBooleanExtra("PermissionGranted", true));
        // Both lookups default to true, so reading false shows that the activity set the flags to
        // false itself.
        assertFalse(started.getBooleanExtra("AnyCameraAvailable", true));
    }
}
