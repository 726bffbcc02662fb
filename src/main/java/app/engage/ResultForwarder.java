/*
 * Forwards a backend start notification with its ErrorInfo into the owning view model's LiveData,
 * choosing the owner type by mode.
 */
package app.engage;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.reader2.ReaderViewModel;

import listeners.BackendCallback;

import errors.ErrorInfo;

public final class ResultForwarder implements BackendCallback {
    // 0 when owner is an EngageViewModel, otherwise a ReaderViewModel
    public final int mode;
    public final ViewModel owner;

    public ResultForwarder(ViewModel t_2, int mode) {
        this.mode = mode;
        this.owner = t_2;
    }

    @Override
    public final void onStarted(ErrorInfo errorInfo) {
        switch (this.mode) {
            case 0: {
                EngageViewModel engageViewModel = (EngageViewModel) this.owner;
                MutableLiveData nfcEnabled = engageViewModel.nfcEnabled;
                // nfcEnabled briefly goes FALSE and then back to null around the resultData
                // update, so observers of nfcEnabled see a FALSE pulse; setValue requires the main
                // thread.
                nfcEnabled.setValue(Boolean.FALSE);
                engageViewModel.resultData.setValue(errorInfo);
                nfcEnabled.setValue(null);
                return;
            }
            default: {
                ReaderViewModel readerViewModel = (ReaderViewModel) this.owner;
                // The ReaderViewModel branch uses postValue, so it may be called from any thread.
                readerViewModel.documentData.postValue(Boolean.FALSE);
                readerViewModel.scanData.postValue(errorInfo);
                return;
            }
        }
    }
}
