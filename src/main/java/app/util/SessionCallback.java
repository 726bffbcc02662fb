package app.util;

import android.os.IInterface;

/** The Play services barcode detector creator's AIDL interface, which NativeBarcodeDetectorProxy calls. */
public interface SessionCallback extends IInterface {
}
