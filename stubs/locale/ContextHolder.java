package locale;

import android.content.Context;

/** Stand-in for appcompat's AppCompatDelegateImpl: a delegate and the context it serves. */
public class ContextHolder extends LocaleManager {
    public Context context;
}
