/*
 * Abstract binder base for ImageListener implementations; defaultCode is fixed at 0 in a static
 * block.
 */
package ipc;

import android.os.Binder;
import android.os.IInterface;

public abstract class ServiceStub extends Binder implements ImageListener, IInterface {
    public static final int defaultCode;

    static {
        defaultCode = 0;
    }
}
