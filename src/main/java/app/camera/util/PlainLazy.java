package app.camera.util;

import app.functions.Producer;

import kotlin.jvm.internal.Intrinsics;
import app.runtime.FunctionBase;

import java.io.Serializable;

/**
 * Has no locking, so callers keep every access on one thread.
 */
public final class PlainLazy implements LazyValue, Serializable {
    public FunctionBase initializer;
    public Object value;

    @Override // app.camera.util.LazyValue
    public final boolean isInitialized() {
        return this.value != Uninitialized.VALUE;
    }

    @Override // app.camera.util.LazyValue
    public final Object getValue() {
        Object obj = this.value;
        Uninitialized uninitialized = Uninitialized.VALUE;
        if (obj == uninitialized) {
            FunctionBase function = this.initializer;
            Intrinsics.checkNotNull(function);
            obj = ((Producer) function).invoke();
            this.value = obj;
            // Cleared so captured objects can be released. After this, the stored value
            // short-circuits later calls.
            this.initializer = null;
        }
        return obj;
    }

    @Override
    public final String toString() {
        return isInitialized() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
