package scanner;

import io.flutter.plugin.common.EventChannel;

/** Stand-in for mobile_scanner's BarcodeHandler (not served): the sink of barcode events. */
public final class BarcodeHandler {
    public EventChannel.EventSink eventSink;
}
