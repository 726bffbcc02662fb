package ipc;

import binder.ProxyBase;

import android.os.IBinder;

/**
 * Adds nothing to ProxyBase and only forwards binder, descriptor and interface id.
 */
public final class ServiceProxy extends ProxyBase {
    public ServiceProxy(IBinder remote, String descriptor, int interfaceId) {
        super(remote, descriptor, interfaceId);
    }
}
