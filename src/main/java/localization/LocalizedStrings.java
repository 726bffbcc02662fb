/*
 * Returns an SDK text by resource id, preferring the localiser's JSON entry named after the
 * resource and falling back to the resource's own string when there is no localiser or no entry.
 */
package localization;

import android.content.Context;

import app.config.binding.Localizer;

import org.json.JSONException;
import org.json.JSONObject;

/** The SDK's texts: a string resource, or the localiser's override of it. */
public final class LocalizedStrings {
    private LocalizedStrings() {
    }

    public static String getString(Context context, Localizer localizer, int id) {
        // Read first, so an unknown id fails even when the localiser has an entry for it.
        String defaultValue = context.getString(id);
        if (localizer != null) {
            String it = context.getResources().getResourceEntryName(id);
            JSONObject values = localizer.values;
            String value;
            try {
                value = values.has(it) ? values.getString(it) : null;
            } catch (JSONException e) {
                // The JSONException escapes unchecked rather than being handled here.
                throw LocalizedStrings.<RuntimeException>rethrow(e);
            }
            if (value != null) {
                return value;
            }
        }
        return defaultValue;
    }

    /**
     * The cast to T is erased, so the checked exception is thrown as it is without being declared;
     * the return type only lets callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
