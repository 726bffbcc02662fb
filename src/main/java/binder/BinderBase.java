package binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/** Service side of a Play services AIDL interface (its BaseStub): the binder is the interface. */
public abstract class BinderBase extends Binder implements IInterface {
    @Override
    public IBinder asBinder() {
        return this;
    }
}
