package com.ralnevio.documentreader.api.params.rfid;

/** A certificate for the chip's passive or terminal authentication: its bytes and, for TA, its private key. */
public class PKDCertificate {
    public byte[] binaryData;
    public byte[] privateKey;

    public PKDCertificate() {
    }

    public PKDCertificate(byte[] binaryData, byte[] privateKey) {
        this.binaryData = binaryData;
        this.privateKey = privateKey;
    }
}
