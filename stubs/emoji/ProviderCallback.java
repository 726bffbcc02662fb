package emoji;

import app.util.InitCallback;
import app.util.LoadCallback;
import support.CallbackHolder;

import java.util.concurrent.ThreadPoolExecutor;

/** Stand-in for emoji2's background loader callback (not served): hands the result on and stops the loading executor. */
public final class ProviderCallback implements LoadCallback {
    private final InitCallback callback;
    private final ThreadPoolExecutor executor;

    public ProviderCallback(InitCallback callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public void onLoaded(CallbackHolder repo) {
        try {
            callback.onLoaded(repo);
        } finally {
            executor.shutdown();
        }
    }

    @Override
    public void onFailed(Throwable error) {
        try {
            callback.onFailed(error);
        } finally {
            executor.shutdown();
        }
    }
}
