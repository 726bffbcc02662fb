/*
 * Adds no members to the raw HashSet it extends.
 */
package app.camera;

import java.util.HashSet;

public final class SimpleHashSet extends HashSet {
}
