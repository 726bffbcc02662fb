package app.docreader.parse;

import com.google.android.gms.common.internal.BaseGmsClient;

/**
 * Stand-in for Play services' client connection handler (obfuscated in the served library): the
 * callbacks told of the connection's result.
 */
public final class ConnectionHandler {
    public final BaseGmsClient.ConnectionProgressReportCallbacks listener;

    public ConnectionHandler(BaseGmsClient.ConnectionProgressReportCallbacks listener) {
        this.listener = listener;
    }
}
