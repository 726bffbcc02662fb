package listeners;

import errors.ErrorInfo;

/** Learns whether a backend session started: a null error means it did. */
public interface BackendCallback {
    void onStarted(ErrorInfo error);
}
