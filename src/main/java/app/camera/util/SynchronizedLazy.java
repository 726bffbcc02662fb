/*
 * Thread-safe lazy holder using double-checked locking. A volatile read serves the fast path, and
 * only the first thread to take the lock on the instance runs the initializer; every caller then
 * shares its result.
 */
package app.camera.util;

import kotlin.UNINITIALIZED_VALUE;
import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class SynchronizedLazy implements LazyValue, Serializable {
    public volatile Object _v;
    public Function0 initializer;
    public final Object lock;

    public SynchronizedLazy(Function0 producer) {
        Intrinsics.checkNotNullParameter(producer, "initializer");
        this.initializer = producer;
        this._v = UNINITIALIZED_VALUE.INSTANCE;
        // Locks on the instance itself, so outside code that synchronizes on this object also
        // blocks initialization.
        this.lock = this;
    }

    @Override // app.camera.util.LazyValue
    public final boolean isInitialized() {
        return this._v != UNINITIALIZED_VALUE.INSTANCE;
    }

    @Override // app.camera.util.LazyValue
    public final Object getValue() {
        Object obj = this._v;
        UNINITIALIZED_VALUE uninitialized = UNINITIALIZED_VALUE.INSTANCE;
        if (obj != uninitialized) {
            return obj;
        }
        synchronized (this.lock) {
            // Re-read under the lock, because another thread may have stored the value between the
            // first check and taking the lock.
            obj = this._v;
            if (obj == uninitialized) {
                Function0 producer = this.initializer;
                Intrinsics.checkNotNull(producer);
                obj = producer.invoke();
                this._v = obj;
                this.initializer = null;
            }
        }
        return obj;
    }

    @Override
    public final String toString() {
        return isInitialized() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
