package app.config.binding;

import app.channel.BinaryCodec;
import app.scenario.HologramAnimator;

import com.ralnevio.documentreader.api.CertificateRequestHandler;

import common.RetrieveDataProperty;

import java.util.function.Supplier;

/**
 * The plugin's NFC state set from Dart: the command armed for the next tapped chip (readRFID,
 * engageDeviceNFC or retrieveDataNFC) with its arguments, the Dart call that waits for the job's
 * completion, and the certificate requests of the running read that wait for Dart's answer.
 */
public final class NfcSettings {
    public static final RfidPropertyKey INSTANCE = new RfidPropertyKey();

    public static String command;
    public static RfidPropertyKey rfidPropertyKey = INSTANCE;
    /** Each read's certificate hooks, built when the read starts. */
    public static Supplier<HologramAnimator> injectorProvider = DocumentReaderPlugin::certificateRequests;
    public static RetrieveDataProperty retrieveDataNfcProperty;
    public static BinaryCodec.Result reply;

    public static CertificateRequestHandler paCertificateHandler;
    public static CertificateRequestHandler taCertificateHandler;
    public static CertificateRequestHandler taSignatureHandler;

    private NfcSettings() {
    }

    /** Replies once, on the main thread, to the Dart call that waits for the current job. */
    public static void complete(Object json) {
        BinaryCodec.Result pending = reply;
        reply = null;
        if (pending != null) {
            DocumentReaderPlugin.reply(pending, json == null ? null : json.toString());
        }
    }
}
