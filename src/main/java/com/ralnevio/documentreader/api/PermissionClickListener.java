/*
 * Handles the four buttons of BlePermissionDialog, and each instance is bound to one action
 * number.
 */
package com.ralnevio.documentreader.api;

import util.PermissionHelper;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

/**
 * action 0 asks to enable Bluetooth (request 197). 1 requests the scan or fine-location
 * permission, depending on SDK level. 2 opens location settings (request 196). Any other value
 * dismisses the dialog.
 */
public final class PermissionClickListener implements View.OnClickListener {
    public final BlePermissionDialog dialog;
    public final int action;

    public PermissionClickListener(BlePermissionDialog blePermissionDialog, int i) {
        action = i;
        dialog = blePermissionDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // Each action needs the host activity. While the dialog is detached, getActivity
                // returns null and the click does nothing.
                FragmentActivity activity = dialog.getActivity();
                if (activity != null) {
                    // Started on the activity, so the result goes to the host's onActivityResult
                    // and not to the fragment's.
                    activity.startActivityForResult(new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"), 197);
                    return;
                }
                return;
            case 1:
                FragmentActivity activity2 = dialog.getActivity();
                if (activity2 != null) {
                    // On Android S and later only the scan permission is requested from this
                    // button.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        PermissionHelper.requestPermission(activity2, Manifest.permission.BLUETOOTH_SCAN);
                    } else {
                        PermissionHelper.requestPermission(activity2, Manifest.permission.ACCESS_FINE_LOCATION);
                    }
                    return;
                }
                return;
            case 2:
                FragmentActivity activity3 = dialog.getActivity();
                if (activity3 != null) {
                    activity3.startActivityForResult(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), 196);
                    return;
                }
                return;
            default:
                // This branch serves the close button.
                dialog.dismiss();
                return;
        }
    }
}
