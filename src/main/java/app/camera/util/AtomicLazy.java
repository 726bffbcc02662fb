package app.camera.util;

import app.functions.Producer;

import app.runtime.FunctionBase;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class AtomicLazy implements LazyValue, Serializable {
    /**
     * The name "j" must match the volatile field below, or class initialization fails.
     */
    public static final AtomicReferenceFieldUpdater updater = AtomicReferenceFieldUpdater.newUpdater(AtomicLazy.class, Object.class, "j");
    public volatile FunctionBase initializer;
    // Looked up by name by the updater above
    public volatile Object j;

    @Override // app.camera.util.LazyValue
    public final boolean isInitialized() {
        return this.j != Uninitialized.VALUE;
    }

    @Override // app.camera.util.LazyValue
    public final Object getValue() {
        Object obj = this.j;
        Uninitialized uninitialized = Uninitialized.VALUE;
        if (obj != uninitialized) {
            return obj;
        }
        FunctionBase function = this.initializer;
        if (function != null) {
            // Several threads may run the initializer at once, and only the first compareAndSet
            // publishes its result.
            Object result = ((Producer) function).invoke();
            // A losing thread stops retrying once another thread has stored a value, then returns
            // that stored value below.
            do {
                if (updater.compareAndSet(this, uninitialized, result)) {
                    this.initializer = null;
                    return result;
                }
            } while (updater.get(this) == uninitialized);
        }
        return this.j;
    }

    @Override
    public final String toString() {
        return isInitialized() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
