package ipc;

import android.os.IInterface;

/** The AIDL interface that ServiceStub serves and ServiceClientProxy calls. */
public interface ImageListener extends IInterface {
}
