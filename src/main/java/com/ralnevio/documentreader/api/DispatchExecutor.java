/*
 * Executor that chooses a dispatch target by kind. Kind 2 runs runnables on a single background
 * thread built with ExecutorFactory. Kind 1 posts to the Handler it was given and rejects the
 * runnable when posting fails. Every other kind posts to a main-looper Handler and ignores the
 * post result.
 */
package com.ralnevio.documentreader.api;

import android.os.Handler;
import android.os.Looper;

import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import threading.ExecutorFactory;

public final class DispatchExecutor implements Executor {
    public static volatile DispatchExecutor mainInstance;
    public final int kind;
    public final Object delegate;

    /**
     * Any kind except 2 gets a main-looper Handler, so kinds 0 and 1 created through this
     * constructor both post to the main thread.
     */
    public DispatchExecutor(int kind) {
        this.kind = kind;
        switch (kind) {
            case 2:
                delegate = Executors.newSingleThreadExecutor(new ExecutorFactory(0));
                return;
            default:
                delegate = new Handler(Looper.getMainLooper());
                return;
        }
    }

    /**
     * Wraps a caller-supplied Handler, which may run on any looper, with the checked posting of
     * kind 1.
     */
    public DispatchExecutor(Handler handler) {
        this.kind = 1;
        this.delegate = handler;
    }

    @Override
    public final void execute(Runnable _install) {
        switch (this.kind) {
            case 0:
                ((Handler) this.delegate).post(_install);
                return;
            case 1:
                // The null check runs first, so a null task fails at once instead of inside
                // Handler.post.
                Objects.requireNonNull(_install);
                Handler handler = (Handler) this.delegate;
                // Handler.post returns false when its looper is quitting. Throwing
                // RejectedExecutionException here reports the dropped runnable the way the
                // Executor interface does.
                if (!handler.post(_install)) {
                    throw new RejectedExecutionException(handler + " is shutting down");
                }
                return;
            default:
                ((ExecutorService) this.delegate).execute(_install);
                return;
        }
    }
}
