package com.ralnevio.documentreader.api;

import androidx.lifecycle.Observer;

/**
 * kind 0 reads MdlReadActivity.INITIAL_VALUE and any other kind reads RfidActivity.DEFAULT_MODE. Only
 * null values are accepted; any other value throws ClassCastException.
 */
public final class ReaderStateObserver implements Observer {
    public final int kind;

    public ReaderStateObserver(int i) {
        kind = i;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (kind) {
            case 0: {
                if (obj != null) {
                    throw new ClassCastException();
                }
                int code = MdlReadActivity.INITIAL_VALUE;
                return;
            }
            default: {
                if (obj != null) {
                    throw new ClassCastException();
                }
                int code = RfidActivity.DEFAULT_MODE;
                return;
            }
        }
    }
}
