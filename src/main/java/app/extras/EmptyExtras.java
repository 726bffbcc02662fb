/*
 * Provides the shared EMPTY instance, which CopiedExtras copies when given no source.
 */
package app.extras;

import app.base.ExtrasBase;

/**
 * Shared default {@link ExtrasBase} instance.
 */
public final class EmptyExtras extends ExtrasBase {

    public static final EmptyExtras EMPTY = new EmptyExtras(1);

    public EmptyExtras(int variant) {
        super(variant);
    }

}
