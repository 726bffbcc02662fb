/*
 * Starts reading a detected NFC tag in two steps. A kind other than 0 asks the controller to start
 * a new session and hands it a kind-0 runnable for the same tag and listener. Kind 0 registers the
 * tag with the shared transceiver. Unless the engine is busy, it then connects the tag and starts
 * an NFC engagement with the controller's scenario parameters.
 */
package com.ralnevio.documentreader.api;

import com.ralnevio.documentreader.api.nfc.IUniversalNfcTag;

import callbacks.ScanErrorListener;

import retrieval.EngagementMode;

import model.ScenarioParams;

// Runnables that start reading a detected NFC tag.

public final class NfcTagRunnable implements Runnable {
    public final DocumentReaderController presenter;
    public final IUniversalNfcTag tag;
    public final ScanErrorListener callback;
    public final int kind;

    public NfcTagRunnable(DocumentReaderController presenter, IUniversalNfcTag tag, ScanErrorListener callback, int kind) {
        this.kind = kind;
        this.presenter = presenter;
        this.tag = tag;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                DocumentReaderController self = presenter;
                IUniversalNfcTag detectedTag = tag;
                ScanErrorListener listener = callback;
                UniversalDataTransceiver transceiver = DocReaderHolder.getUniversalDataTransceiver();
                // The tag is stored on the transceiver before the busy check, so the stored tag is
                // replaced even when no engagement starts.
                transceiver.nfcTag = detectedTag;
                ProcessingEngine engine = self.engine;
                // When the engine is busy, nothing more happens: the tag is neither connected nor
                // read.
                if (!engine.busy) {
                    detectedTag.connect();
                    // keep the transceive timeout at 15 seconds or more
                    int timeout = detectedTag.getTransceiveTimeout();
                    // For example, a tag reporting 5000 is raised to 15000, while one reporting
                    // 20000 keeps its own value.
                    if (timeout < 15000) {
                        detectedTag.setTransceiveTimeout(15000);
                    }
                    EngagementMode nfcMode = EngagementMode.NFC;
                    ScenarioParams params = self.processParams;
                    engine.startEngagement(nfcMode, null, listener, params);
                }
                break;
            }

            default: {
                DocumentReaderController self = presenter;
                IUniversalNfcTag detectedTag = tag;
                ScanErrorListener listener = callback;
                // The same tag and listener are wrapped in a kind-0 runnable, so the actual read
                // runs inside the session that startNewSession opens.
                self.startNewSession(new NfcTagRunnable(self, detectedTag, listener, 0));
                break;
            }
        }
    }
}
