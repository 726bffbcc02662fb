package app.base;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Extra values handed to a ViewModel factory, by key (androidx.lifecycle CreationExtras, which the
 * served lifecycle 2.2.0 does not hold).
 */
public abstract class ExtrasBase {
    public final Map<Object, Object> map = new LinkedHashMap<>();

    protected ExtrasBase(int variant) {
    }
}
