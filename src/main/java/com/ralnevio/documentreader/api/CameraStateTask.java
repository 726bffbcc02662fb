package com.ralnevio.documentreader.api;

import errors.ErrorInfo;
import rfid.RfidParams;

/**
 * Mode 0 reports the flag and error to RfidParams; other modes run the transport step below.
 */
public final class CameraStateTask implements Runnable {
    public final int mode;
    public final Object target;
    public final boolean flag;
    public final Object listener;

    public CameraStateTask(int mode, Object target, Object listener, boolean flag) {
        this.mode = mode;
        this.target = target;
        this.flag = flag;
        this.listener = listener;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ((RfidParams) this.target).notifyResult(this.flag, (ErrorInfo) this.listener);
                return;
            default:
                q.w0_2 transport = (q.w0_2) this.target;
                boolean requested = this.flag;
                g0.h deferred = (g0.h) this.listener;
                // The previous w is removed before v is set; when d is false, deferred fails with
                // "Camera is not active." and no new w is added.
                transport.a.C(transport.w);
                transport.v = requested;
                if (!transport.d) {
                    deferred.c(new x.n_2("Camera is not active."));
                } else {
                    long timestamp = transport.a.G();
                    transport.w = new q.q0_2(transport, timestamp, deferred);
                    transport.a.a(transport.w);
                }
        }
    }
}
