/*
 * Pairs a namespace name with a raw map from element key to TriState flag, which
 * Document.buildNameSpaces reads.
 */
package mdl;

import java.util.HashMap;

public final class Namespace {
    public final String name;
    public final HashMap elements;

    public Namespace(String name) {
        this.name = name;
        this.elements = new HashMap();
    }
}
