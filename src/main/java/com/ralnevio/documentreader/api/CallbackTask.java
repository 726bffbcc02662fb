/*
 * InitTask posts this Runnable on its executor when core initialization cannot finish. Both kind
 * values call reportStatus(null) on the task's callback, which must be a CoreBridge.
 */
package com.ralnevio.documentreader.api;

public final class CallbackTask implements Runnable {
    public final InitTask task;
    public final int kind;

    public CallbackTask(InitTask initTask, int i2) {
        this.kind = i2;
        this.task = initTask;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((CoreBridge) this.task.callback).reportStatus(null);
                return;
            default:
                ((CoreBridge) this.task.callback).reportStatus(null);
                return;
        }
    }
}
