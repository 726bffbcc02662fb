/*
 * Client-side binder stub for a remote detector: sends a wrapper and options, then reads back an
 * array of DetectedBarcode.
 */
package app.util;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import binder.RemoteProxy;
import com.google.android.gms.dynamic.IObjectWrapper;

public final class NativeDetectorProxy extends RemoteProxy {
    public final DetectedBarcode[] detect(IObjectWrapper wrapper, AppContextProvider options) throws RemoteException {
        Parcel parcel = obtainRequest();
        parcel.writeStrongBinder(wrapper == null ? null : wrapper.asBinder());
        // Marks the following parcelable as present
        parcel.writeInt(1);
        options.writeToParcel(parcel, 0);
        Parcel reply = transact(parcel, 1);
        // createTypedArray yields null when the reply encodes a null array. The reply is recycled
        // once read, so it must not be touched afterwards.
        DetectedBarcode[] detections = reply.createTypedArray(DetectedBarcode.CREATOR);
        reply.recycle();
        return detections;
    }

    public NativeDetectorProxy(IBinder binder, String descriptor, int code) {
        super(binder, descriptor, code);
    }
}
