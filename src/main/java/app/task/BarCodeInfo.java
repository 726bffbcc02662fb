package app.task;

import java.util.ArrayList;

/** The barcodes (BarcodeResult) of a result. */
public final class BarCodeInfo {
    public ArrayList fields = new ArrayList();
}
