/*
 * Plain holder of three public int fields, with no behaviour.
 */
package app.liveness;

public final class Triplet {
    public int first;
    public int second;
    public int third;
}
