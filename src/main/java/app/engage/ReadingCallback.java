/*
 * Handles BLE retrieval results for an EngageViewModel: status 1 moves the state to READING_BLE,
 * an error is posted through postError, and status 0 sets COMPLETE and the result. It uses
 * setValue, so it must run on the main thread.
 */
package app.engage;

import app.liveness.DocumentData;

import callbacks.ResultCallback;

import errors.ErrorInfo;

public final class ReadingCallback implements ResultCallback {
    public final EngageViewModel model;

    public ReadingCallback(EngageViewModel engageViewModel) {
        this.model = engageViewModel;
    }

    @Override
    public final void onCompleted(int status, DocumentData result, ErrorInfo error) {
        // Status 1 is checked before the error, so any error delivered with status 1 is ignored.
        if (status == 1) {
            this.model.state.setValue(EngageState.READING_BLE);
            return;
        }
        if (error != null) {
            this.model.postError(error);
            return;
        }
        if (status == 0) {
            this.model.state.setValue(EngageState.COMPLETE);
            this.model.result.setValue(result);
        }
    }
}
