package io.sentry.android.core.internal.gestures;

import io.sentry.IScope;
import io.sentry.ITransaction;

/**
 * Not a stand-in: a bridge to sentry-android-core 8.20.0's SentryGestureListener, whose scope
 * members (applyScope, clearScope) are package-private.
 */
public final class GestureScopes {
    private GestureScopes() {
    }

    /** Puts the gesture's transaction on the scope. */
    public static void apply(IScope scope, ITransaction transaction, SentryGestureListener listener) {
        listener.applyScope(scope, transaction);
    }

    /** Clears the scope's transaction if it is the gesture's. */
    public static void clear(IScope scope, SentryGestureListener listener) {
        listener.clearScope(scope);
    }
}
