/*
 * A single-method contract: implementations return an int from getValue.
 */
package app.util;

public interface CodeSupplier {
    int getValue();
}
