/*
 * Immutable name-and-properties pair compared by value; equals and hashCode both use name and
 * properties, so they stay consistent. createHandler only forwards to Firebase's encoder
 * FieldDescriptor builder, a different class with the same simple name.
 */
package descriptor;

import java.util.Collections;
import java.util.Map;

public final class FieldDescriptor {

    public final String name;
    public final Map properties;

    public FieldDescriptor(String name, Map properties) {
        this.name = name;
        this.properties = properties;
    }

    public static com.google.firebase.encoders.FieldDescriptor.Builder createHandler(String fieldName) {
        return com.google.firebase.encoders.FieldDescriptor.builder(fieldName);
    }

    public static FieldDescriptor createEmpty(String fieldName) {
        return new FieldDescriptor(fieldName, Collections.emptyMap());
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FieldDescriptor)) {
            return false;
        }
        FieldDescriptor fieldDescriptor = (FieldDescriptor) o;
        return this.name.equals(fieldDescriptor.name) && this.properties.equals(fieldDescriptor.properties);
    }

    @Override
    public final int hashCode() {
        // Example: a name hash of 3 and a properties hash of 5 give 3*31+5 = 98. A null name or
        // map throws NullPointerException.
        return this.properties.hashCode() + (this.name.hashCode() * 31);
    }

    @Override
    public final String toString() {
        // Prints only the map's values, so keys never appear.
        return "FieldDescriptor{name=" + this.name + ", properties=" + this.properties.values() + "}";
    }
}
