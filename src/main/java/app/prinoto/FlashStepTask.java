/*
 * Runs one step of a timed stop-flashing sequence, and each step schedules the next on its own
 * timer. The chain starts at stage 2, moves to stage 1 after 200 ms and to stage 0 after 400 ms
 * more. Each task keeps the previous one as target, so the FlashRetryTask that began the chain is
 * reached by walking back through target. Any stage above 2 is a separate use: it reports false to
 * a callback, stops scanning and disconnects the shared BLE device.
 */
package app.prinoto;

import app.ble.BleDeviceManager;

import app.util.FileWriteUtils;
import app.util.FlashControl;

import com.ralnevio.common.ble.BLEWrapper;
import com.ralnevio.documentreader.api.DocumentReaderController;

import java.util.Timer;
import java.util.TimerTask;

import kotlin.jvm.functions.Function1;

public final class FlashStepTask extends TimerTask {
    public final int stage;
    // For stages 0-2 the previous task of the flashing chain, otherwise a callback
    public final Object target;
    // Timer that runs this task when it was scheduled by the chain; cancelled once the task runs
    private Timer timer;

    public FlashStepTask(Object target, int stage) {
        this.stage = stage;
        this.target = target;
    }

    @Override
    public final void run() {
        // Only scheduleNext sets timer, so a task run some other way skips the cancel.
        if (this.timer != null) {
            this.timer.cancel();
        }
        switch (this.stage) {
            case 0:
                // Last step: the stage-0 target is the stage-1 task, whose target is the stage-2
                // task, whose target is the FlashRetryTask.
                DocumentReaderController.getInstance().logger.logInfo("onStopFlashingWithDelay: 400");
                ((FlashRetryTask)
                                ((FlashStepTask) ((FlashStepTask) this.target).target).target)
                        .listener
                        .onStopFlashingWithDelay();
                return;
            case 1:
                DocumentReaderController.getInstance().logger.logInfo("Send request to stop flashing");
                // The LED is switched off only when UV was marked active; this clears both flags
                // and writes DISABLE's ordinal, 0, to the brightness file.
                if (FlashControl.uvActive) {
                    FlashControl.uvActive = false;
                    FlashControl.uvReady = false;
                    FileWriteUtils.writeValueToFile("/sys/class/leds/uv_led/brightness", LedState.DISABLE.ordinal(), 0);
                }
                ((FlashRetryTask) ((FlashStepTask) this.target).target)
                        .listener
                        .onStopFlashing();
                scheduleNext(new FlashStepTask(this, 0), 400L);
                return;
            case 2:
                DocumentReaderController.getInstance().logger.logInfo("StopBeforeFinishFlashing: 400");
                ((FlashRetryTask) this.target).listener.onStopBeforeFinishFlashing();
                scheduleNext(new FlashStepTask(this, 1), 200L);
                return;
            default:
                ((Function1) this.target).invoke(Boolean.FALSE);
                BLEWrapper bLEWrapper = BleDeviceManager.bleWrapper;
                if (bLEWrapper != null) {
                    bLEWrapper.stopDeviceScan();
                }
                BLEWrapper bLEWrapper2 = BleDeviceManager.bleWrapper;
                if (bLEWrapper2 != null) {
                    bLEWrapper2.disconnect();
                    return;
                }
                return;
        }
    }

    // Runs the task on a timer of its own, which ends once the task runs.
    static void scheduleNext(FlashStepTask task, long delay) {
        Timer timer = new Timer();
        task.timer = timer;
        timer.schedule(task, delay);
    }
}
