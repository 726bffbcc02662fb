/*
 * Routes a View click by kind. Kind 0 opens the system NFC settings screen from an RfidActivity.
 * Every other kind passes the clicked view's id from a CaptureFragment to its callbacks object.
 */
package com.ralnevio.documentreader.api;

import android.content.Intent;
import android.view.View;

// Click listeners for RfidActivity and CaptureFragment.

public final class ClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View clicked) {
        Object host = this.target;
        switch (kind) {
            case 0: { // opens the NFC settings screen
                RfidActivity act = (RfidActivity) host;
                act.startActivity(new Intent("android.settings.NFC_SETTINGS"));
                break;
            }

            default: { // passes the clicked view id to the registered callback
                CaptureFragment frag = (CaptureFragment) host;
                TouchHostCallback callbacks = frag.callbacks;
                // While the fragment has no callbacks set, the click is ignored. Otherwise the
                // view id is handed on unchanged.
                if (callbacks != null) {
                    int id = clicked.getId();
                    ((CaptureActivity3) callbacks).onButtonClick(id);
                }
                break;
            }
        }
    }
}
