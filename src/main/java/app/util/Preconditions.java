package app.util;

public abstract class Preconditions {
    /**
     * Throws NullPointerException carrying msg, and returns silently for any non-null value.
     */
    public static void
    requireNotNull(Object value, String msg) {
        if (value == null) {
            throw new NullPointerException(msg);
        }
    }

    /** Throws IllegalArgumentException carrying msg when the condition does not hold. */
    public static void checkArgument(String msg, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(msg);
        }
    }
}
