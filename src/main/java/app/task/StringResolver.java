package app.task;

import android.content.Context;

import app.config.binding.Localizer;

import descriptor.FieldDescriptor;

import localization.LocalizedStrings;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Shared helpers that the code reaches under this name: the steps of a firebase-encoders field
 * descriptor (a property map, then the descriptor), the exception an encoder throws for a value
 * it cannot encode, string joins, and the SDK's localised texts.
 */
public final class StringResolver {
    private StringResolver() {
    }

    public static String localizedString(Context context, Localizer localizer, int id) {
        return LocalizedStrings.getString(context, localizer, id);
    }

    /** The property map of a field descriptor holding one property: its annotation type to it. */
    public static Map<Class<?>, Annotation> bind(Class<? extends Annotation> type, Annotation property) {
        Map<Class<?>, Annotation> properties = new HashMap<>();
        properties.put(type, property);
        return properties;
    }

    public static Map<Class<?>, Annotation> fieldOf(Class<? extends Annotation> type, Annotation property) {
        return bind(type, property);
    }

    public static Map<Class<?>, Annotation> entryOf(Class<? extends Annotation> type, Annotation property) {
        return bind(type, property);
    }

    public static Map<Class<?>, Annotation> createEntry(Class<? extends Annotation> type, Annotation property) {
        return bind(type, property);
    }

    /** The field descriptor with these properties (the field's name is not kept). */
    public static FieldDescriptor register(Map<Class<?>, Annotation> properties) {
        return new FieldDescriptor("", Collections.unmodifiableMap(new HashMap<>(properties)));
    }

    public static FieldDescriptor build(Map<Class<?>, Annotation> properties) {
        return register(properties);
    }

    /** What an encoder throws for a value it has no encoding for. */
    public static RuntimeException unsupported(Object value) {
        return new UnsupportedOperationException("No encoding for " + value);
    }

    public static RuntimeException createException(Object value) {
        return unsupported(value);
    }

    public static RuntimeException unexpectedValue(Object value) {
        return unsupported(value);
    }

    public static String appendInt(int value, String prefix) {
        return prefix + value;
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String join(String... parts) {
        return String.join("", parts);
    }
}
