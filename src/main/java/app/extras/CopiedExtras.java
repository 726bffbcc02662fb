package app.extras;

import app.base.ExtrasBase;
import kotlin.jvm.internal.Intrinsics;

/**
 * {@link ExtrasBase} that starts with a copy of the entries of other extras.
 */
public final class CopiedExtras extends ExtrasBase {

    /**
     * The int argument is never read; construction starts from EmptyExtras.EMPTY.
     */
    public CopiedExtras(int ignored) {
        this(EmptyExtras.EMPTY);
    }

    public CopiedExtras(ExtrasBase initialExtras) {
        super(1);
        Intrinsics.checkNotNullParameter(initialExtras, "initialExtras");

        this.map.putAll(initialExtras.map);
    }

}
