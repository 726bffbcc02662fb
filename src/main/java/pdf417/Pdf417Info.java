package pdf417;

/** Layout of a decoded PDF417 barcode. */
public final class Pdf417Info {
    public int errorLevel;
    public int columns;
    public int rows;

    public Pdf417Info(int errorLevel) {
        this.errorLevel = errorLevel;
    }
}
