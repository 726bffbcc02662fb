/*
 * Tagged value for window layout state: six named constants carry their name as a String, and a
 * second constructor wraps a WindowBackend under kind 3. toString gives the name for kinds 0 to 2
 * and falls back to Object.toString otherwise.
 */
package app.windowlayout;

import androidx.window.layout.WindowBackend;
import androidx.window.layout.WindowMetricsCalculatorCompat;

public final class DisplayFeatureType implements WindowLayoutApi {
    /**
     * The constants share kinds in pairs (NONE and FULL 0, FLAT and HALF_OPENED 1, FOLD and HINGE
     * 2). Because equals is not overridden, tell them apart by identity, not by kind.
     */
    public static final DisplayFeatureType NONE = new DisplayFeatureType("NONE", 0);
    public static final DisplayFeatureType FULL = new DisplayFeatureType("FULL", 0);
    public static final DisplayFeatureType FLAT = new DisplayFeatureType("FLAT", 1);
    public static final DisplayFeatureType HALF_OPENED = new DisplayFeatureType("HALF_OPENED", 1);
    public static final DisplayFeatureType FOLD = new DisplayFeatureType("FOLD", 2);
    public static final DisplayFeatureType HINGE = new DisplayFeatureType("HINGE", 2);
    // 0 to 2 mark a named constant, 3 marks a wrapper around a layout backend
    public final int kind;
    public final Object value;

    public DisplayFeatureType(String name, int kind) {
        this.kind = kind;
        this.value = name;
    }

    public DisplayFeatureType(final WindowBackend consumer) {
        this.kind = 3;
        Object calculator = WindowMetricsCalculatorCompat.INSTANCE;
        this.value = consumer;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 0:
                return (String) this.value;
            case 1: return (String) this.value;
            case 2: return (String) this.value;
        }
        return super.toString();
    }
}
