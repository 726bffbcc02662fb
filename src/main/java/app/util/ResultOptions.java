/*
 * Immutable snapshot of a builder's duration, mode and three flags.
 */
package app.util;

import camera.pipeline.Builder;

public final class ResultOptions {
    public final Long durationMillis;
    public final ResultMode mode;
    public final Boolean flagA;
    public final Boolean flagB;
    public final Boolean flagC;

    /**
     * Each field is cast from the builder, so a value of another type throws ClassCastException
     * while null stays null.
     */
    public ResultOptions(Builder builder) {
        this.durationMillis = (Long) builder.durationMillis;
        this.mode = (ResultMode) builder.mode;
        this.flagA = (Boolean) builder.flagA;
        this.flagB = (Boolean) builder.flagB;
        this.flagC = (Boolean) builder.flagC;
    }
}
