/*
 * Mutable integer width and height pair with no validation or behaviour.
 */
package app.liveness;

public final class Size2 {
    public int width;
    public int height;
}
