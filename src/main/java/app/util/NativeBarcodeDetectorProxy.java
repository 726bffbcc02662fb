/*
 * Client-side binder stub that asks a remote barcode service to create a detector and returns a
 * NativeDetectorProxy for the detector binder sent back.
 */
package app.util;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import binder.RemoteProxy;
import com.google.android.gms.dynamic.IObjectWrapper;

public final class NativeBarcodeDetectorProxy extends RemoteProxy implements SessionCallback {
    /**
     * Request order: the wrapper's binder or null, a presence marker, then the options parcelable;
     * it is sent with transaction code 1.
     */
    public final NativeDetectorProxy createDetector(IObjectWrapper wrapper, ParcelableIntBoolean options) throws RemoteException {
        Parcel parcel = obtainRequest();
        parcel.writeStrongBinder(wrapper == null ? null : wrapper.asBinder());
        // Marks the following parcelable as present
        parcel.writeInt(1);
        options.writeToParcel(parcel, 0);
        Parcel reply = transact(parcel, 1);
        IBinder binder = reply.readStrongBinder();
        NativeDetectorProxy result = null;
        // A null reply binder leaves the result null. When the binder has a local interface in
        // this process, that object is used directly instead of a new proxy.
        if (binder != null) {
            IInterface iface = binder.queryLocalInterface("com.google.android.gms.vision.barcode.internal.client.INativeBarcodeDetector");
            if (iface instanceof NativeDetectorProxy) {
                result = (NativeDetectorProxy) iface;
            } else {
                result = new NativeDetectorProxy(binder, "com.google.android.gms.vision.barcode.internal.client.INativeBarcodeDetector", 2);
            }
        }
        reply.recycle();
        return result;
    }

    public NativeBarcodeDetectorProxy(IBinder binder, String descriptor, int code) {
        super(binder, descriptor, code);
    }
}
