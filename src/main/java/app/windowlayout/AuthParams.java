package app.windowlayout;

/**
 * androidx.window's EmptyDecorator (not public in the library) under its renamed name: the
 * tracker decorator that leaves the tracker as it is.
 */
public final class AuthParams {
    public static final AuthParams INSTANCE = new AuthParams();
}
