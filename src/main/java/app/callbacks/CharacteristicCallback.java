package app.callbacks;

import app.util.HexFormatter;

import bluetooth.ApduListener;

import com.ralnevio.documentreader.api.DocumentReaderController;

/** The reply to a GATT characteristic read of an mDL holder's device (kind 15: the state read on connect), logged. */
public final class CharacteristicCallback implements ApduListener {
    public final int kind;

    public CharacteristicCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onResponse(byte[] response) {
        DocumentReaderController.getInstance().logger.logInfo("Characteristic read: " + HexFormatter.toHex(response));
    }
}
