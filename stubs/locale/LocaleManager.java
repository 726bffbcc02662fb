package locale;

import androidx.collection.ArraySet;
import androidx.core.os.LocaleListCompat;

import java.lang.ref.WeakReference;

/**
 * Stand-in for the application-locale state of appcompat's AppCompatDelegate (appcompat 1.6; the
 * served 1.2.0 has none): the live delegates, the locales requested before any delegate, and
 * whether the stored locales were synced.
 */
public abstract class LocaleManager {
    public static final ArraySet<WeakReference<LocaleManager>> activeDelegates = new ArraySet<>();
    public static LocaleListCompat pendingLocales;
    public static boolean initialized;
}
