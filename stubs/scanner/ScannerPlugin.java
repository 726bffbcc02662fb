package scanner;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import app.channel.BinaryCodec;

/**
 * Stand-in for the mobile_scanner Flutter plugin (not served): the reply waiting for a scan and
 * the completer of a pending stop.
 */
public final class ScannerPlugin {
    public BinaryCodec.Result pendingResult;
    public CallbackToFutureAdapter.Completer stopCompleter;
}
