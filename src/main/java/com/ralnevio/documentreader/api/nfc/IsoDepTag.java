/*
 * Adapts an Android IsoDep tag to IUniversalNfcTag so the reader can connect, exchange APDUs and
 * manage the transceive timeout, logging each call through the DocumentReaderController logger.
 * Failures are caught and logged rather than thrown: connect returns quietly, getTransceiveTimeout
 * returns 0 and sendApduCommand returns null. A timeout applied by the second constructor stays in
 * force, because later setTransceiveTimeout calls then leave the tag untouched.
 */
package com.ralnevio.documentreader.api.nfc;

import app.util.HexFormatter;

import android.nfc.tech.IsoDep;

import com.ralnevio.documentreader.api.DocumentReaderController;

import java.io.IOException;

public class IsoDepTag implements IUniversalNfcTag {
    private final IsoDep tag;
    /**
     * True only when the constructor applied a recommended timeout; it turns setTransceiveTimeout
     * into a log-only call.
     */
    private final boolean isTimeoutSetUp;

    public IsoDepTag(IsoDep tag) {
        this.tag = tag;
        isTimeoutSetUp = false;
    }

    public IsoDepTag(IsoDep tag, float recommendedTimeout) {
        this.tag = tag;
        // A zero or negative value leaves the tag's own timeout in place and lets later
        // setTransceiveTimeout calls take effect.
        if (recommendedTimeout > 0) {
            DocumentReaderController.getInstance().logger.logInfo("Set up default timeout to: " + recommendedTimeout);
            // The value is scaled by 1000 into the milliseconds IsoDep expects, so 2.5 becomes
            // 2500; any fraction of a millisecond is dropped by the int cast.
            tag.setTimeout((int) (recommendedTimeout * 1000));
            isTimeoutSetUp = true;
        } else {
            isTimeoutSetUp = false;
        }
    }

    @Override
    public void connect() {
        DocumentReaderController.getInstance().logger.logInfo("Connect to IsoDep");
        try {
            // Connects only when the tag is not already connected, so repeated calls do not
            // reconnect.
            if (!tag.isConnected()) {
                DocumentReaderController.getInstance().logger.logInfo("Try to connect to IsoDep");
                tag.connect();
            }
        } catch (IOException | SecurityException e) {
            DocumentReaderController.getInstance().logger.logErrorException(e);
        }
    }

    @Override
    public int getTransceiveTimeout() {
        DocumentReaderController.getInstance().logger.logInfo("get transceive timeout");
        try {
            return tag.getTimeout();
        } catch (SecurityException e) {
            DocumentReaderController.getInstance().logger.logErrorException(e);
        }
        return 0;
    }

    @Override
    public byte[] sendApduCommand(byte[] apduCommandToSend) {
        DocumentReaderController.getInstance().logger.logInfo("APDU to TAG: "+ HexFormatter.toHex(apduCommandToSend));
        byte[] apduTagResp = null;
        // diff first holds the start time, then is reused for the elapsed milliseconds of the
        // transceive, which are logged with the reply.
        long diff = System.currentTimeMillis();
        try {
            // On IOException or SecurityException apduTagResp stays null, and null is what the
            // caller receives.
            apduTagResp = tag.transceive(apduCommandToSend);
        } catch (IOException | SecurityException e) {
            DocumentReaderController.getInstance().logger.logErrorException(e);
        }
        diff = System.currentTimeMillis() - diff;
        DocumentReaderController.getInstance().logger.logInfo("APDU to CORE (" + diff + " ms): "+HexFormatter.toHex(apduTagResp));
        return apduTagResp;
    }

    @Override
    public void setTransceiveTimeout(int timeout) {
        DocumentReaderController.getInstance().logger.logInfo("Set timeout of transceive: " + timeout);
        // This value goes straight to IsoDep as milliseconds, with no scaling, unlike the
        // constructor's value.
        if (!isTimeoutSetUp) {
            try {
                tag.setTimeout(timeout);
            } catch (SecurityException e) {
                DocumentReaderController.getInstance().logger.logErrorException(e);
            }
        } else {
            DocumentReaderController.getInstance().logger.logInfo("Timeout already set");
        }
    }


}
