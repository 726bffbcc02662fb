/*
 * Pairs an int index with a BinaryData payload. Both fields are public and unset.
 */
package app.liveness;

public final class FieldValue {
    public int index;
    public BinaryData data;
}
