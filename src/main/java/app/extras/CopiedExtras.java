package app.extras;

import app.base.ExtrasBase;
import app.checks.ChecksKt;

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
        ChecksKt.checkNotNullParameter(initialExtras, "initialExtras");

        this.map.putAll(initialExtras.map);
    }

}
