/*
 * Routes one broadcast to one of several targets chosen at construction by kind. Kind 0 forwards
 * any intent that has an action to a LocalizedActivity. Kinds 1 and 2 react only to NFC adapter
 * state changes on an MdlReadActivity or an RfidActivity. Any other kind calls onBroadcast on a
 * BroadcastHandler. A target of the wrong type for its kind throws ClassCastException when the
 * broadcast arrives.
 */
package app.camera;

import app.event.BroadcastHandler;
import app.util.CaptureConfig;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralnevio.common.ble.BLEWrapper;
import com.ralnevio.documentreader.api.MdlReadActivity;
import com.ralnevio.documentreader.api.RfidActivity;

public final class DispatchReceiver extends BroadcastReceiver {

    public final Object target;
    public final int kind;

    public DispatchReceiver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (kind) {
            case 0:
                if (intent.getAction() != null) {
                    ((LocalizedActivity) target).handleIntent(intent);
                }
                break;
            case 1: {
                String action1 = intent.getAction();
                if (action1 != null && action1.equals("android.nfc.action.ADAPTER_STATE_CHANGED")) {
                        MdlReadActivity target = (MdlReadActivity) this.target;
                        // getClass() throws NullPointerException here if the target is null,
                        // before any of its fields are read.
                        target.getClass();
                        // In extended mode, an open BLE connection stops polling; without BLE, NFC
                        // being enabled restarts the images and animation. The NFC state is
                        // updated in every case.
                        if (CaptureConfig.isExtendedModeEnabled()) {
                            if (target.shouldUseBle()) {
                                final BLEWrapper bleWrapper = target.bleWrapper;
                                if (bleWrapper != null && bleWrapper.isConnected()) {
                                    target.bleWrapper.stopPolling();
                                }
                            } else if (target.isNfcEnabled()) {
                                target.setImagesAndAnimate();
                            }
                        }
                        target.updateNfcState();
                }
                break;
            }
            case 2: {
                String action = intent.getAction();
                if (action != null && action.equals("android.nfc.action.ADAPTER_STATE_CHANGED")) {
                        RfidActivity target = (RfidActivity) this.target;
                        target.getClass();
                        // Same flow as kind 1, but with the RFID screen's startAnimation.
                        if (CaptureConfig.isExtendedModeEnabled()) {
                            if (target.shouldUseBle()) {
                                final BLEWrapper bleWrapper = target.bleWrapper;
                                if (bleWrapper != null && bleWrapper.isConnected()) {
                                    target.bleWrapper.stopPolling();
                                }
                            } else if (target.isNfcEnabled()) {
                                target.startAnimation();
                            }
                        }
                        target.updateNfcState();
                }
                break;
            }
            default:
                ((BroadcastHandler) target).onBroadcast();
                break;
        }
    }
}
