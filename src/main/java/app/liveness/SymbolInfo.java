package app.liveness;

/** One recognised symbol of a text value. */
public final class SymbolInfo {
    public int code;
    public int probability;
    public Rect2 rect;
}
