package app.engage;

import androidx.lifecycle.C_2;
import androidx.lifecycle.T_2;

import app.reader2.ReaderViewModel;

import callbacks.ResultListener;

import errors.ErrorInfo;

public final class ResultForwarder implements ResultListener {
    // 0 when owner is an EngageViewModel, otherwise a ReaderViewModel
    public final int mode;
    public final T_2 owner;

    public ResultForwarder(T_2 t_2, int mode) {
        this.mode = mode;
        this.owner = t_2;
    }

    @Override
    public final void onResult(ErrorInfo errorInfo) {
        // Mode 0 casts the owner to EngageViewModel and any other mode casts it to
        // ReaderViewModel, so a mismatched pair throws ClassCastException.
        switch (this.mode) {
            case 0: {
                EngageViewModel engageViewModel = (EngageViewModel) this.owner;
                C_2 nfcEnabled = engageViewModel.nfcEnabled;
                // nfcEnabled goes to FALSE before the result is posted and back to null
                // afterwards.
                nfcEnabled.l(Boolean.FALSE);
                engageViewModel.resultData.l(errorInfo);
                nfcEnabled.l(null);
                return;
            }
            default: {
                ReaderViewModel readerViewModel = (ReaderViewModel) this.owner;
                readerViewModel.documentData.i(Boolean.FALSE);
                readerViewModel.scanData.i(errorInfo);
                return;
            }
        }
    }
}
