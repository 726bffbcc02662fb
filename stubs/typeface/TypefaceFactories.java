package typeface;

import app.ble.TypefaceBuilder;

/** Stand-in for androidx.core TypefaceCompat's static implementation holder under its copied name. */
public final class TypefaceFactories {
    public static final TypefaceBuilder builder = new TypefaceBuilder();

    private TypefaceFactories() {
    }
}
