package com.ralnevio.documentreader.api;

import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;

import retrieval.RetrieveDataProperty;
import app.liveness.DocumentData;
import app.engage.EngageState;
import app.engage.EngageViewModel;
import app.engage.ResultForwarder;
import mdl.DocumentList;
import errors.ErrorInfo;
import retrieval.RetrievalMode;

/**
 * type selects the value being observed. 0 is EngageState, 1 DocumentData, 2 ErrorInfo, 3
 * DocumentList, 4 a timeout, 5 a Boolean that triggers the custom action, 6 progress visibility.
 * Any other type takes an ErrorInfo or refreshes state on null.
 */
public final class ReadStateObserver implements Observer {
    public final MdlReadActivity activity;
    public final int type;

    public ReadStateObserver(MdlReadActivity activity, int i) {
        this.type = i;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        TextView textView;
        switch (this.type) {
            case 0:
                EngageState engageState = (EngageState) obj;
                int i = MdlReadActivity.INITIAL_VALUE;
                // A null state is ignored.
                if (engageState != null) {
                    DocumentReaderController.getInstance().logger.logInfo("ReadingState " + engageState);
                    switch (engageState) {
                        // All BLE preparation states share one screen. The status icon is VISIBLE
                        // (0), and the bottom bar is INVISIBLE (4), so it keeps its space.
                        case PREPARE_BLE:
                        case WAITING_BLE_PERMISSION:
                        case WAITING_ENABLE_BLE:
                        case WAITING_ENABLE_LOCATION:
                        case CONNECTING_BLE:
                            this.activity.isReadingInProgress = true;
                            this.activity.statusIcon.setVisibility(0);
                            this.activity.bottomBar.setVisibility(4);
                            textView = this.activity.hintLabel;
                            DocumentReaderController controller = DocumentReaderController.getInstance();
                            MdlReadActivity mdlController = this.activity;
                            controller.getClass();
                            textView.setText(DocumentReaderController.getLocalizedString(mdlController, mdlController.fragment, 2131559234));
                            return;
                        case READING_BLE:
                            this.activity.isReadingInProgress = true;
                            this.activity.statusIcon.setVisibility(0);
                            this.activity.bottomBar.setVisibility(4);
                            textView = this.activity.hintLabel;
                            DocumentReaderController controller2 = DocumentReaderController.getInstance();
                            MdlReadActivity mdlController2 = this.activity;
                            controller2.getClass();
                            textView.setText(DocumentReaderController.getLocalizedString(mdlController2, mdlController2.fragment, 2131559891));
                            TextView textView2 = this.activity.progressLabel;
                            DocumentReaderController controller3 = DocumentReaderController.getInstance();
                            MdlReadActivity mdlController3 = this.activity;
                            controller3.getClass();
                            textView2.setText(DocumentReaderController.getLocalizedString(mdlController3, mdlController3.fragment, 2131559912));
                            this.activity.progressBar.setVisibility(0);
                            return;
                        case READING_NFC:
                            // Vibration fires only on first entry into reading, because the flag
                            // is set just below. A missing VIBRATE permission raises
                            // SecurityException, which is logged.
                            if (!this.activity.isReadingInProgress) {
                                try {
                                    this.activity.vibrator.vibrate((long) this.activity.getResources().getInteger(2131296267));
                                } catch (SecurityException e) {
                                    DocumentReaderController.getInstance().logger.logError("VIBRATE SecurityException: " + e.getMessage());
                                }
                            }
                            this.activity.isReadingInProgress = true;
                            this.activity.progressBar.setVisibility(0);
                            // Polling resumes while NFC is being read.
                            this.activity.isNeedToStopPolling = false;
                            TextView textView3 = this.activity.progressLabel;
                            DocumentReaderController controller4 = DocumentReaderController.getInstance();
                            MdlReadActivity mdlController4 = this.activity;
                            controller4.getClass();
                            textView3.setText(DocumentReaderController.getLocalizedString(mdlController4, mdlController4.fragment, 2131559912));
                            this.activity.cancelButton.setVisibility(4);
                            this.activity.processingOverlay.setVisibility(8);
                            // Listeners are removed before cancel so that cancelling does not
                            // trigger their end callbacks. The second set only loses its listeners
                            // and is not cancelled.
                            this.activity.animatorSet.removeAllListeners();
                            this.activity.animatorSet.cancel();
                            this.activity.secondAnimatorSet.removeAllListeners();
                            TextView textView4 = this.activity.hintLabel;
                            DocumentReaderController controller5 = DocumentReaderController.getInstance();
                            MdlReadActivity mdlController5 = this.activity;
                            controller5.getClass();
                            textView4.setText(DocumentReaderController.getLocalizedString(mdlController5, mdlController5.fragment, 2131558845));
                            return;
                        // Other states leave the screen unchanged.
                        default:
                            return;
                    }
                } else {
                    return;
                }
            case 1:
                DocumentData documentData = (DocumentData) obj;
                int i2 = MdlReadActivity.INITIAL_VALUE;
                this.activity.onProcessingFinished(documentData, null);
                return;
            case 2:
                ErrorInfo errorInfo = (ErrorInfo) obj;
                int i3 = MdlReadActivity.INITIAL_VALUE;
                this.activity.onProcessingFinished(null, errorInfo);
                return;
            case 3:
                DocumentList documentList = (DocumentList) obj;
                int i4 = MdlReadActivity.INITIAL_VALUE;
                this.activity.onEngageFinished(documentList, null);
                return;
            case 4:
                int i5 = MdlReadActivity.INITIAL_VALUE;
                // A timeout finishes with code 6 and error 900, then drops the RFID reader.
                this.activity.finishWithError(6, new ErrorInfo(900, "mDL reader timeout"));
                this.activity.rfidReader = null;
                return;
            case 5:
                Boolean bool = (Boolean) obj;
                // True does nothing. False or null runs the custom action only when one is set,
                // after marking data pending and NFC enabled.
                if (bool != null) {
                    int i6 = MdlReadActivity.INITIAL_VALUE;
                    if (bool) {
                        return;
                    }
                }
                EngageViewModel viewModel = this.activity.viewModel;
                ResultForwarder resultForwarder = new ResultForwarder(viewModel, 0);
                if (DocumentReaderController.getInstance().processParams.backendProcessing != null) {
                    EngageViewModel viewModel2 = this.activity.viewModel;
                    Boolean enabled = Boolean.TRUE;
                    viewModel2.pendingData.setValue(enabled);
                    viewModel2.nfcEnabled.setValue(enabled);
                    DocumentReaderController.getInstance().startBackendSession(resultForwarder);
                }
                return;
            case 6:
                Boolean bool2 = (Boolean) obj;
                // Null is ignored. True shows the bar (0) and false removes it from layout (8).
                if (bool2 == null) {
                    int i7 = MdlReadActivity.INITIAL_VALUE;
                    return;
                }
                this.activity.progressBar.setVisibility(bool2.booleanValue() ? 0 : 8);
                return;
            default:
                ErrorInfo errorInfo2 = (ErrorInfo) obj;
                int i8 = MdlReadActivity.INITIAL_VALUE;
                // A non-null error finishes with code 4. Null means a refresh.
                if (errorInfo2 != null) {
                    this.activity.finishWithError(4, errorInfo2);
                    return;
                }
                // NFC state is refreshed only while the activity is resumed.
                if (this.activity.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                    this.activity.updateNfcState();
                }
                EngageViewModel viewModel3 = this.activity.viewModel;
                RetrieveDataProperty bleDevice = viewModel3.bleDevice;
                RetrievalMode connectionType;
                if (bleDevice == null) {
                    connectionType = null;
                } else {
                    connectionType = bleDevice.deviceRetrieval;
                }
                // BLE engagement restarts only for a BLE device with a pending session, and only
                // when the current state is neither reading nor connecting over BLE.
                if (connectionType == RetrievalMode.BLE && viewModel3.pendingSession != null) {
                    MutableLiveData state = viewModel3.state;
                    if (state.getValue() != EngageState.READING_BLE && state.getValue() != EngageState.CONNECTING_BLE) {
                        viewModel3.startBleEngagement(this.activity);
                    }
                }
                return;
        }
    }
}
