package app.tasks;

import android.net.ConnectivityManager;

import io.flutter.plugin.common.EventChannel;

/**
 * Stand-in for connectivity_plus's ConnectivityBroadcastReceiver (not served): the event sink of
 * connectivity changes and the connectivity it reads.
 */
public final class ImageListener {
    /** Stand-in for connectivity_plus's Connectivity: the platform's connectivity service. */
    public static final class Connectivity {
        public final ConnectivityManager manager;

        public Connectivity(ConnectivityManager manager) {
            this.manager = manager;
        }
    }

    public final Connectivity connectivity;
    public EventChannel.EventSink sink;

    public ImageListener(Connectivity connectivity) {
        this.connectivity = connectivity;
    }
}
