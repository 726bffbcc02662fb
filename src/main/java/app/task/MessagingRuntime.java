/*
 * Static aliases that route to StringResolver. Both property-map names build a one-entry
 * annotation map, and both descriptor names build a FieldDescriptor over an unmodifiable copy.
 * Both exception names give an UnsupportedOperationException. The int concat puts the prefix
 * first, so concat(7, "id") gives "id7", while the varargs concat joins its parts with nothing
 * between them.
 */
package app.task;

import descriptor.FieldDescriptor;

import java.lang.annotation.Annotation;
import java.util.Map;

/** The same shared helpers as StringResolver, under the name the other half of the code gives them. */
public final class MessagingRuntime {
    private MessagingRuntime() {
    }

    public static Map<Class<?>, Annotation> withProperty(Class<? extends Annotation> type, Annotation property) {
        return StringResolver.bind(type, property);
    }

    public static Map<Class<?>, Annotation> annotate(Class<? extends Annotation> type, Annotation property) {
        return StringResolver.bind(type, property);
    }

    public static FieldDescriptor register(Map<Class<?>, Annotation> properties) {
        return StringResolver.register(properties);
    }

    public static FieldDescriptor build(Map<Class<?>, Annotation> properties) {
        return StringResolver.register(properties);
    }

    public static RuntimeException unsupported(Object value) {
        return StringResolver.unsupported(value);
    }

    public static RuntimeException failureFor(Object value) {
        return StringResolver.unsupported(value);
    }

    public static String concat(int value, String prefix) {
        return prefix + value;
    }

    public static String concat(String... parts) {
        return StringResolver.join(parts);
    }
}
