/*
 * Relays scan results into an EngageViewModel. onCompleted clears the model's session, then
 * publishes either the error or, on status 0, the COMPLETE state with the result; onDocuments
 * publishes the NFC document list or a fixed error 900. Every update uses postValue, so these
 * calls may arrive off the main thread.
 */
package app.engage;

import app.liveness.DocumentData;

import callbacks.ResultCallback;
import callbacks.ScanErrorListener;

import errors.ErrorInfo;

import mdl.DocumentList;

public final class EngageCallback implements ScanErrorListener, ResultCallback {
    public final EngageViewModel model;

    public EngageCallback(EngageViewModel engageViewModel) {
        this.model = engageViewModel;
    }

    @Override
    public void onCompleted(int status, DocumentData result, ErrorInfo error) {
        this.model.session = null;
        if (error != null) {
            this.model.postError(error);
        } else if (status == 0) {
            this.model.state.postValue(EngageState.COMPLETE);
            this.model.result.postValue(result);
        }
    }

    @Override
    public void onDocuments(DocumentList result, ErrorInfo error) {
        if (error == null) {
            this.model.nfcResult.postValue(result);
        } else {
            this.model.postError(new ErrorInfo(900, "Failed engagement by NFC"));
        }
        if (this.model.session == null) {
            this.model.session = null;
        }
    }
}
