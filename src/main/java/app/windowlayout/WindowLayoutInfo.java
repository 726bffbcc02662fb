/*
 * Value object wrapping a list of display features, with equality, hashing and text all delegated
 * to that list.
 */
package app.windowlayout;

import kotlin.collections.CollectionsKt;

import java.util.List;

public final class WindowLayoutInfo {

    public final Object displayFeatures;

    /**
     * The list must be non-null, since equals and hashCode call methods on it.
     */
    public WindowLayoutInfo(final List displayFeatures) {
        this.displayFeatures = displayFeatures;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o != null) {
            if (WindowLayoutInfo.class.equals((Object)o.getClass())) {
                return this.displayFeatures.equals(((WindowLayoutInfo)o).displayFeatures);
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.displayFeatures.hashCode();
    }

    @Override
    public final String toString() {
        // A limit of -1 means every feature is printed: for example, [a, b] gives
        // WindowLayoutInfo{ DisplayFeatures[a, b] }.
        return CollectionsKt.joinToString((Iterable) this.displayFeatures, ", ", "WindowLayoutInfo{ DisplayFeatures[", "] }", -1, "...", null);
    }
}
