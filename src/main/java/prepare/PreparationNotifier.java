package prepare;

import com.ralnevio.documentreader.api.PreparationListener;

/**
 * Tells a PreparationListener, on the thread it is posted to, whether the reader is ready; kind 3
 * is the end of the database step of initialisation.
 */
public final class PreparationNotifier implements Runnable {
    public final PreparationListener listener;
    public final boolean ready;
    public final int kind;

    public PreparationNotifier(PreparationListener listener, boolean ready, int kind) {
        this.listener = listener;
        this.ready = ready;
        this.kind = kind;
    }

    @Override
    public void run() {
        listener.onPrepared(ready, null);
    }
}
