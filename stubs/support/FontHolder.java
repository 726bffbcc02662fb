package support;

import android.graphics.Typeface;

/** Stand-in for appcompat's AppCompatTextHelper font state: whether an async font may apply, the font and its style. */
public final class FontHolder {
    public boolean enabled;
    public Typeface typeface;
    public int style;
}
