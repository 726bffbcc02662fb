/*
 * Wraps a single typed SharedPreferences read as a Callable so it can run later, such as on an
 * executor; call picks the getter from the type code and casts the stored default to match.
 */
package app.prefs;

import android.content.SharedPreferences;

import java.util.concurrent.Callable;

public final class PreferenceValueCallable implements Callable {
    
    public final SharedPreferences preferences;
    public final String key;
    public final Object defaultValue;
    /**
     * 0 is boolean, 1 int, 2 long and anything else string; a default of another boxed type, or
     * null for the first three, makes call throw.
     */
    public final int type;
    
    public PreferenceValueCallable(
        SharedPreferences preferences,
        String key,
        Object defaultValue,
        int type
    ) {
        this.type = type;
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }
    
    @Override
    public Object call() {
        switch (type) {
            case 0:
                return preferences.getBoolean(key, (boolean) defaultValue);
            case 1:
                return preferences.getInt(key, (int) defaultValue);
            case 2:
                return preferences.getLong(key, (long) defaultValue);
            default:
                return preferences.getString(key, (String) defaultValue);
        }
    }
}
