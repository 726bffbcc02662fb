package callbacks;

import app.ble.Logger;
import com.google.common.util.concurrent.FutureCallback;
import encoding.EncoderSession;

/** Stand-in for VideoEncoderSession's configure callback (not served): a failed configuration ends the session. */
public final class ConfigStore implements FutureCallback<Object> {
    private final EncoderSession session;

    public ConfigStore(EncoderSession session, int kind) {
        this.session = session;
    }

    @Override
    public void onSuccess(Object encoder) {
    }

    @Override
    public void onFailure(Throwable t) {
        Logger.warn("VideoEncoderSession", "VideoEncoder configuration failed. " + t);
        session.terminateNow();
    }
}
