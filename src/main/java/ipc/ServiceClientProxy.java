package ipc;

import binder.RemoteProxy;

import android.os.IBinder;

/**
 * ImageListener over a binder. All behavior comes from RemoteProxy.
 */
public final class ServiceClientProxy extends RemoteProxy implements ImageListener {
    public ServiceClientProxy(IBinder binder, String token, int protocolVersion) {
        super(binder, token, protocolVersion);
    }
}
