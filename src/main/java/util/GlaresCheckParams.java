package util;

/** The glare check's bounds: the ignored margin and the largest glaring part of the page. */
public final class GlaresCheckParams {
    public Double imgMarginPart;
    public Double maxGlaringPart;
}
