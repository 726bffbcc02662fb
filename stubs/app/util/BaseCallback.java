package app.util;

/** Stand-in for the base binder callback interface of the Play services client library, which ExtendedCallback extends. */
public interface BaseCallback {
}
