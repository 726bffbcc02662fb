/*
 * Holds a value computed on first use by an initializer that may run on several threads at once.
 * The first result to land in j through a compare-and-set wins, and every caller then gets that
 * one. isInitialized and toString read j without starting the computation.
 */
package app.camera.util;

import kotlin.UNINITIALIZED_VALUE;
import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.FunctionBase;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class AtomicLazy implements LazyValue, Serializable {
    /**
     * Gives atomic access to j for the race in getValue; the field name string must match the
     * declared field.
     */
    public static final AtomicReferenceFieldUpdater updater = AtomicReferenceFieldUpdater.newUpdater(AtomicLazy.class, Object.class, "j");
    public volatile FunctionBase initializer;
    // Looked up by name by the updater above
    public volatile Object j;

    @Override // app.camera.util.LazyValue
    public final boolean isInitialized() {
        return this.j != UNINITIALIZED_VALUE.INSTANCE;
    }

    @Override // app.camera.util.LazyValue
    public final Object getValue() {
        Object obj = this.j;
        UNINITIALIZED_VALUE uninitialized = UNINITIALIZED_VALUE.INSTANCE;
        if (obj != uninitialized) {
            return obj;
        }
        FunctionBase function = this.initializer;
        if (function != null) {
            Object result = ((Function0) function).invoke();
            // Losing threads drop their own result and return the winner's j once it no longer
            // holds the marker.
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
