package app.config.binding;

import errors.ErrorInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The plugin's sink for one reader job: the job's completion (initialisation, errors) goes to
 * callback as the JSON event that EventFactory builds; handler takes the job's other events.
 */
public final class ResultListener {
    public final int mode;
    public final Function1<Object, Unit> callback;
    public final Function1<Object, Unit> handler;

    public ResultListener(int mode, Function1<Object, Unit> callback, Function1<Object, Unit> handler) {
        this.mode = mode;
        this.callback = callback;
        this.handler = handler;
    }

    public void onInitCompleted(boolean success, ErrorInfo error) {
        callback.invoke(EventFactory.toJson(success, error));
    }

    public void onError(Object result, ErrorInfo error) {
        callback.invoke(EventFactory.toJson(false, error));
    }
}
