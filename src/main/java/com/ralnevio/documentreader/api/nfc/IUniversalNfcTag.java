package com.ralnevio.documentreader.api.nfc;

/**
 * A contactless chip that the core exchanges APDUs with: the phone's IsoDep tag or a BLE reader.
 */
public interface IUniversalNfcTag {
    void connect();

    int getTransceiveTimeout();

    void setTransceiveTimeout(int timeout);

    /** The chip's answer, or null when the exchange failed. */
    byte[] sendApduCommand(byte[] apduCommandToSend);
}
