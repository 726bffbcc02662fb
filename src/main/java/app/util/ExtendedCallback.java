/*
 * Adds no members, so any implementation is simply a BaseCallback.
 */
package app.util;

public interface ExtendedCallback extends BaseCallback {
}
