/*
 * Immutable pair of two nullable values with value-based equality, hashing and a "(first, second)"
 * text form.
 */
package app.camera.util;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class KeyValuePair implements Serializable {
    public final Object first;
    public final Object second;

    public KeyValuePair(Object obj, Object obj2) {
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof KeyValuePair)) {
            return false;
        }
        KeyValuePair keyValuePair = (KeyValuePair) obj;
        return Intrinsics.areEqual(this.first, keyValuePair.first) && Intrinsics.areEqual(this.second, keyValuePair.second);
    }

    @Override
    public final int hashCode() {
        Object obj = this.first;
        // Null parts hash as 0; for example, first hashing to 2 and second to 3 gives 2 * 31 + 3 =
        // 65, so swapped pairs usually hash differently.
        int hashCode = (obj == null ? 0 : obj.hashCode()) * 31;
        Object obj2 = this.second;
        return hashCode + (obj2 != null ? obj2.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "(" + this.first + ", " + this.second + ")";
    }
}
