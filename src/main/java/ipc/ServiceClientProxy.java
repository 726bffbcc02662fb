package ipc;

import binder.ProxyBase;

import android.os.IBinder;

/**
 * ImageListener over a binder. All behavior comes from ProxyBase.
 */
public final class ServiceClientProxy extends ProxyBase implements ImageListener {
    public ServiceClientProxy(IBinder binder, String token, int protocolVersion) {
        super(binder, token, protocolVersion);
    }
}
