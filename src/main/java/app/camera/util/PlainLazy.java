/*
 * Single-threaded lazy holder: the first getValue runs the initializer, stores its result and
 * drops the initializer, and later calls return the stored value. Nothing guards concurrent
 * callers.
 */
package app.camera.util;

import kotlin.UNINITIALIZED_VALUE;
import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.FunctionBase;

import java.io.Serializable;

public final class PlainLazy implements LazyValue, Serializable {
    public FunctionBase initializer;
    public Object value = UNINITIALIZED_VALUE.INSTANCE;

    @Override // app.camera.util.LazyValue
    public final boolean isInitialized() {
        return this.value != UNINITIALIZED_VALUE.INSTANCE;
    }

    @Override // app.camera.util.LazyValue
    public final Object getValue() {
        Object obj = this.value;
        UNINITIALIZED_VALUE uninitialized = UNINITIALIZED_VALUE.INSTANCE;
        if (obj == uninitialized) {
            FunctionBase function = this.initializer;
            // Throws if no initializer was assigned before the first read; if invoke throws, value
            // stays the marker and the next call tries again.
            Intrinsics.checkNotNull(function);
            obj = ((Function0) function).invoke();
            this.value = obj;
            this.initializer = null;
        }
        return obj;
    }

    @Override
    public final String toString() {
        return isInitialized() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
