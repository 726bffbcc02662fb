/*
 * Reacts to RfidActivity LiveData changes, with behaviour chosen by kind: reading state, localized
 * status text, progress, the final chip result, a reader timeout, connection state, loading
 * visibility and errors. Each kind reads and updates fields of the one activity it holds. Several
 * kinds end the activity through the controller singleton's finishWithResult. The result kind (3)
 * either posts a delayed retry that resets the screen through RfidActivityRunnable kind 1,
 * finishes with exit code 0, or shows a failure screen and later delivers exit code 4.
 */
package com.ralnevio.documentreader.api;

import app.config.binding.EventFactory;
import app.config.binding.Localizer;
import app.config.binding.PluginContext;
import app.engage.ResultForwarder;
import app.liveness.DocumentData;
import app.liveness.Size2;
import app.reader2.ReaderViewModel;
import app.tasks2.ResultTask;
import app.util.CaptureConfig;
import app.util.DocReaderUiStyles;
import app.util.ErrorMessages;
import util.ResultCodes;

import enums.AnimationImage;
import errors.ErrorInfo;
import events.RetryEvent;
import callbacks.ResultCallback;
import rfid.ChipFile;
import rfid.ChipFileList;
import model.ScenarioParams;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import java.util.Iterator;

// Observers for RfidActivity LiveData fields.

public final class RfidActivityObserver implements Observer {
    public final int kind;
    public final RfidActivity activity;

    public RfidActivityObserver(RfidActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object value) {
        RfidActivity act = this.activity;
        switch (this.kind) {
            case 0: {
                Boolean reading = (Boolean) value;
                // Null is ignored. The state is applied only when it differs from act.isReading,
                // so repeated equal values don't re-run setReadingState.
                if (reading != null && reading.booleanValue() != act.isReading) {
                    act.setReadingState(reading);
                }
                break;
            }

            case 1: {
                Integer code = (Integer) value;
                if (code != null) {
                    TextView label = act.progressLabel;
                    ReaderViewModel vm = act.viewModel;
                    int statusCode = code;
                    DocumentReaderController ctrl = vm.config;
                    Localizer fctx = vm.reader;
                    // getClass() here only makes a null controller throw before the static string
                    // lookup runs.
                    ctrl.getClass();
                    label.setText(DocumentReaderController.getLocalizedString(act, fctx, statusCode));
                }
                break;
            }

            case 2: {
                Size2 progress = (Size2) value;
                if (progress != null) {
                    // The percentage is taken from the height field of the Size2 value.
                    int pct = progress.height;
                    // Values outside 0..100 fail the range check and leave the bar
                    // untouched.
                    int clamped = pct;
                    if (clamped >= 0 && clamped <= 100) {
                        act.progressBar.setVisibility(View.VISIBLE);
                        act.progressBar.setProgress(clamped);
                    }
                    // The progress task is queued on the activity's executor even when the
                    // percentage was out of range.
                    ProgressTask progressTask = new ProgressTask(act, progress, 15);
                    act.executor.execute(progressTask);
                }
                break;
            }

            case 3: {
                DocumentData results = (DocumentData) value;
                if (results != null) {
                    act.progressLabel.setText(null);
                    act.progressBar.setVisibility(View.INVISIBLE);
                    int code = results.version;
                    ChipFileList textData = results.textData;
                    boolean shouldRetry = ResultCodes.isRetryable(code);

                    // Retry when the code, any chip file status or the session sender allows it
                    if (!shouldRetry && textData != null) {
                        // The scan stops at the first chip file whose status is retryable.
                        Iterator it = textData.files.iterator();
                        while (it.hasNext()) {
                            if (ResultCodes.isRetryable(((ChipFile) it.next()).status)) {
                                shouldRetry = true;
                                break;
                            }
                        }
                    }
                    if (!shouldRetry && DocReaderHolder.getSessionSender().active) {
                        shouldRetry = true;
                    }

                    int exitCode;
                    boolean postResult = true;
                    // A retry keeps exitCode 4 but clears postResult. As a result, the failure
                    // screen below is shown, no result is delivered, and RfidActivityRunnable kind
                    // 1 runs after a delay read from an integer resource.
                    if (shouldRetry) {
                        DocumentReaderController.getInstance().logger.logInfo("Processing finished: failed with retry attempt");
                        if (act.callback != null) {
                            // The retry event is sent only when the activity has a callback set.
                            PluginContext.sendEvent(EventFactory.serialize(new RetryEvent(code)), "rfidOnRetryReadChipEvent");
                        }
                        act.mainHandler.postDelayed(new RfidActivityRunnable(act, 1), act.getResources().getInteger(2131296265));
                        exitCode = 4;
                        postResult = false;
                    } else {
                        DocumentReaderController.getInstance().logger.logInfo("Processing finished: closing RFIDActivity, code: " + code);
                        // Only code 1 counts as success and maps to exit code 0. Any other
                        // non-retry code maps to 4. Polling is flagged to stop only on this
                        // non-retry path.
                        if (code == 1) {
                            exitCode = 0;
                        } else {
                            exitCode = 4;
                        }
                        act.isNeedToStopPolling = true;
                    }

                    // Only success reaches this branch. It finishes at once and leaves the
                    // observer before any failure UI is built.
                    if (exitCode != 4) {
                        DocumentReaderController.getInstance().logger.logInfo("Processing finished: finished with " + exitCode);
                        DocumentReaderController.getInstance().finishWithResult(act, exitCode, null);
                        break;
                    }

                    // Show the failure screen; the result is delivered only when no retry follows
                    DocumentReaderController ctrl = DocumentReaderController.getInstance();
                    Localizer fragment = act.fragment;
                    ctrl.getClass();
                    String failMsg = DocumentReaderController.getLocalizedString(act, fragment, 2131558403)
                            + "\n" + ErrorMessages.getErrorMessage(act, code);
                    // The error carries code 12 and the localized failure text joined by a newline
                    // to the message for the result code.
                    ErrorInfo err = new ErrorInfo(12, failMsg);
                    Drawable failImg = DocReaderUiStyles.getDrawableOrDefault(AnimationImage.RFID_PROCESSING_SCREEN_FAILURE_IMAGE, act.getDrawable(2131165360));
                    act.resultLabel.setText(failMsg);
                    act.statusIcon.setImageDrawable(failImg);
                    // Only an animatable drawable is started; a static failure image is simply
                    // shown.
                    if (act.statusIcon.getDrawable() instanceof Animatable) {
                        ((Animatable) act.statusIcon.getDrawable()).start();
                    }
                    act.progressContainer.setVisibility(View.VISIBLE);
                    act.progressContainer.bringToFront();
                    if (postResult) {
                        // The result is delivered 2000 ms later, so the failure screen stays
                        // visible in the meantime.
                        act.mainHandler.postDelayed(new ResultTask(act, exitCode, err, 6), 2000);
                    }
                }
                break;
            }

            case 4: {
                Void signal = (Void) value;
                DocumentReaderController ctrl = DocumentReaderController.getInstance();
                DocumentData lastResult = DocumentReaderController.getInstance().results;
                ErrorInfo timeoutErr = new ErrorInfo(12, "Rfid reader timeout");
                // The callback and last results are captured before resetSession runs, and
                // notifyCompletion receives these captured values with code 6 and the timeout
                // error.
                ResultCallback oldCb = ctrl.currentCallback;
                ctrl.resetSession();
                ctrl.notifyCompletion(6, oldCb, timeoutErr, lastResult);
                // The activity is finished before the static state and its callback are cleared.
                act.finish();
                DocumentReaderController.clearStaticState();
                act.callback = null;
                break;
            }

            case 5: {
                Boolean connected = (Boolean) value;
                // A true value does nothing; null or false continues to the backend check.
                if (connected != null && connected) {
                    break;
                }
                ReaderViewModel vm5 = act.viewModel;
                vm5.getClass();
                ResultForwarder deviceCallback = new ResultForwarder(vm5, 1);
                ScenarioParams sp = DocumentReaderController.getInstance().processParams;
                // A backend session starts only when the scenario params set backendProcessing and
                // no session listener is configured. In that case errorData and documentData are
                // both set to TRUE.
                if (sp.backendProcessing != null && !CaptureConfig.hasSessionListener()) {
                    DocumentReaderController.getInstance().startBackendSession(deviceCallback);
                    ReaderViewModel vmX = act.viewModel;
                    Boolean trueVal = Boolean.TRUE;
                    vmX.errorData.setValue(trueVal);
                    vmX.documentData.setValue(trueVal);
                }
                break;
            }

            case 6: {
                Boolean showLoading = (Boolean) value;
                // TRUE shows the loading bar, while FALSE removes it from the layout with GONE
                // rather than just hiding it.
                int vis = showLoading.booleanValue() ? View.VISIBLE : View.GONE;
                act.loadingBar.setVisibility(vis);
                break;
            }

            default: {
                ErrorInfo errInfo = (ErrorInfo) value;
                // Any non-null error finishes the activity with exit code 4 and that error.
                if (errInfo != null) {
                    DocumentReaderController.getInstance().finishWithResult(act, 4, errInfo);
                }
                break;
            }
        }
    }
}
