package dispatch;

import app.config.binding.EventFactory;
import app.config.binding.ResultListener;

import errors.ErrorInfo;

/** Reports a core command's action and error to the plugin's listener as a result event, once run. */
public final class ActionResultTask implements Runnable {
    private final int action;
    private final ResultListener listener;
    private final ErrorInfo error;

    public ActionResultTask(int action, ResultListener listener, ErrorInfo error) {
        this.action = action;
        this.listener = listener;
        this.error = error;
    }

    @Override
    public void run() {
        listener.callback.invoke(EventFactory.createResultEvent(action, null, error));
    }
}
