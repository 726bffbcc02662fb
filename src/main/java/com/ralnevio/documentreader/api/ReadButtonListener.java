/*
 * Click handler for the mDL read screen, with kind selecting the action. Kind 0 is the skip
 * button: it stops polling, calls disconnectBle and finishes with error code 3. It then releases
 * any BLE mDL device held by the data transceiver and clears the RFID reader. Any other kind marks
 * an animation as pending and opens the system NFC settings.
 */
package com.ralnevio.documentreader.api;

import android.content.Intent;
import android.view.View;

import com.ralnevio.common.ble.BLEWrapper;

import java.util.concurrent.CountDownLatch;

import app.device.RequestBuilder;

public final class ReadButtonListener implements View.OnClickListener {
    public final MdlReadActivity activity;
    public final int kind;

    public ReadButtonListener(MdlReadActivity activity, int i2) {
        this.kind = i2;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MdlReadActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                int i2 = MdlReadActivity.INITIAL_VALUE;
                DocumentReaderController.getInstance().logger.logInfo("Clicked on skip button");
                // Polling is flagged to stop before the activity finishes; the NFC reading state
                // clears this flag again.
                activity.isNeedToStopPolling = true;
                activity.disconnectBle();
                activity.finishWithError(3, null);
                RequestBuilder bleConnection = DocReaderHolder.getUniversalDataTransceiver().bleMdlDevice;
                if (bleConnection != null) {
                    DocumentReaderController.getInstance().logger.logInfo("close ble");
                    CountDownLatch countDownLatch = bleConnection.latch;
                    // Counting down the device's latch releases any thread blocked in await on it,
                    // so that thread does not stay waiting after the skip.
                    if (countDownLatch != null) {
                        countDownLatch.countDown();
                    }
                    BLEWrapper bleWrapper = bleConnection.bleWrapper;
                    if (bleWrapper != null) {
                        bleWrapper.disconnect();
                        bleWrapper.removeAllCallbacks();
                    }
                }
                activity.rfidReader = null;
                return;
            default:
                // The flag is set before the settings screen starts, so it is already true when
                // the activity pauses.
                activity.pendingAnimation = true;
                activity.startActivity(new Intent("android.settings.NFC_SETTINGS"));
                return;
        }
    }
}
