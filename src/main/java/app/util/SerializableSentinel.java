/*
 * Empty final class with no fields, whose only trait is being Serializable.
 */
package app.util;

import java.io.Serializable;

public final class SerializableSentinel implements Serializable {
}
