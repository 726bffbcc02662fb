package ipc;

import binder.RemoteProxy;

import android.os.IBinder;

/**
 * Adds nothing to RemoteProxy and only forwards binder, descriptor and interface id.
 */
public final class ServiceProxy extends RemoteProxy {
    public ServiceProxy(IBinder remote, String descriptor, int interfaceId) {
        super(remote, descriptor, interfaceId);
    }
}
