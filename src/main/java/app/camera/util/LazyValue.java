/*
 * Contract shared by the lazy holders: getValue yields the value, and isInitialized reports
 * whether it exists yet.
 */
package app.camera.util;

public interface LazyValue {
    Object getValue();

    boolean isInitialized();
}
