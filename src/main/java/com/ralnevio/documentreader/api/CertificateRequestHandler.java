package com.ralnevio.documentreader.api;

import app.channel.MessageChannel;

import com.ralnevio.common.http.RequestResponseData;

import java.util.concurrent.CountDownLatch;

/**
 * A core request for certificates or a signature (kind 0 PA, 1 TA, 2 TA signature) that waits
 * for Dart's answer: the answer becomes the request's reply and releases the waiting core.
 */
public final class CertificateRequestHandler {
    public final UniversalDataTransceiver transceiver;
    public final String commandHash;
    public final String stepName;
    public final int kind;

    public CertificateRequestHandler(UniversalDataTransceiver transceiver, String commandHash, String stepName, int kind) {
        this.transceiver = transceiver;
        this.commandHash = commandHash;
        this.stepName = stepName;
        this.kind = kind;
    }

    /** PKDCertificates for PA and TA, byte arrays for the TA signature. */
    public void respond(Object[] answers) {
        MessageChannel channel = MessageChannel.getInstance();
        RequestResponseData response = channel.getResponse(commandHash);
        if (response != null) {
            response.json = UniversalDataTransceiver.buildCertificatesJson(transceiver, answers, stepName).getBytes();
        }
        CountDownLatch latch = channel.latches.get(commandHash);
        if (latch != null) {
            latch.countDown();
        }
    }
}
