/*
 * Shows no screen of its own. It checks for the camera permission, or asks for it, then starts the
 * scanner activity named by the launching intent, passes on all that intent's extras plus two
 * booleans, and finishes itself. When the permission is already granted at creation, the system
 * dialog is skipped; otherwise the answer comes back through onRequestPermissionsResult.
 */
package com.ralnevio.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Started by DocumentReaderController.startCameraProcessing: asks for the camera permission, then
 * starts the scanner activity named by the "camActivityType" extra with the caller's extras, plus
 * "PermissionGranted" and "AnyCameraAvailable", which the scanner turns into errors 29 and 30.
 */
public class CameraPermissionsActivity extends Activity {
    private static final int CAMERA_PERMISSION_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state means the activity was re-created with its permission request already
        // under way, and that answer still comes to onRequestPermissionsResult; asking again here
        // would start a second request.
        if (savedInstanceState != null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startScanner(true);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_PERMISSION_REQUEST) {
            // An empty grantResults, which comes when the request is interrupted, counts as
            // denied; the scanner still starts and turns that into its error.
            startScanner(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }

    private void startScanner(boolean permissionGranted) {
        Intent request = getIntent();
        String scannerClass = request.getStringExtra("camActivityType");
        if (scannerClass != null) {
            Intent scanner = new Intent().setClassName(this, scannerClass);
            if (request.getExtras() != null) {
                scanner.putExtras(request.getExtras());
            }
            scanner.putExtra("PermissionGranted", permissionGranted);
            scanner.putExtra("AnyCameraAvailable", isAnyCameraAvailable());
            startActivity(scanner);
        }
        // Finishes even when no scanner class was given, so this activity does not stay behind the
        // scanner or on its own.
        finish();
    }

    private boolean isAnyCameraAvailable() {
        // Any failure to list the cameras, a CameraAccessException for example, counts as no
        // camera being available.
        try {
            CameraManager cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
            return cameraManager != null && cameraManager.getCameraIdList().length > 0;
        } catch (Exception e) {
            return false;
        }
    }
}
