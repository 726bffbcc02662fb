package app.pipeline;

import androidx.concurrent.futures.AbstractResolvableFuture;

/** A future completed by whoever holds it (androidx.concurrent ResolvableFuture). */
public final class CompletionSignal<V> extends AbstractResolvableFuture<V> {
    @Override
    public boolean set(V value) {
        return super.set(value);
    }

    @Override
    public boolean setException(Throwable throwable) {
        return super.setException(throwable);
    }
}
