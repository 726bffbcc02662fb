/*
 * Boxes an outcome value in which a FailureResult stands for a failure and anything else, null
 * included, stands for a success.
 */
package app.camera.util;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class ResultWrapper implements Serializable {
    public final Object value;

    public ResultWrapper(Object obj) {
        this.value = obj;
    }

    /**
     * Works on the raw value rather than on a wrapper, and returns null for every success value.
     */
    public static final Throwable exceptionOrNull(Object obj) {
        if (obj instanceof FailureResult) {
            return ((FailureResult) obj).exception;
        }
        return null;
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof ResultWrapper) && Intrinsics.areEqual(this.value, ((ResultWrapper) obj).value);
    }

    @Override
    public final int hashCode() {
        Object obj = this.value;
        if (obj == null) {
            return 0;
        }
        return obj.hashCode();
    }

    @Override
    public final String toString() {
        Object obj = this.value;
        // Failures print as Failure(exception); a value of 5, for example, prints as Success(5).
        if (obj instanceof FailureResult) {
            return obj.toString();
        }
        return "Success(" + obj + ")";
    }
}
