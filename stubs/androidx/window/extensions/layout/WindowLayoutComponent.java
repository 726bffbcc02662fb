package androidx.window.extensions.layout;

/**
 * Stand-in for the device's window extensions component (androidx.window.extensions, not served),
 * which androidx.window 1.0.0 names. The library asks the device for it only when the device ships
 * the window extensions provider; none does here, so it is never created.
 */
public interface WindowLayoutComponent {
}
