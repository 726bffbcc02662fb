/*
 * Mutable float rectangle given by its four edge coordinates, with no behaviour.
 */
package app.liveness;

public final class FloatRect {
    public float left, top, right, bottom;
}
