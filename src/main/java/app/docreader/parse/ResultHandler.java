/*
 * Handles messages on the given looper according to message.what. For code 2, obj is a
 * BasePendingResult that is passed Status.RESULT_TIMEOUT through forceFailureUnlessReady. Code 1
 * carries a Pair whose first slot is checked and whose second is cast to a ResultCallback. Any
 * other code is logged and dropped.
 */
package app.docreader.parse;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.Pair;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

public final class ResultHandler extends Handler {

    public ResultHandler(Looper looper, int Id) {
        super(looper);
    }

    @Override
    public final void handleMessage(Message message) {

        int what = message.what;
        if (what == 1) {
            Pair pair = (Pair) message.obj;
            // the result slot can only ever hold null here
            if (pair.first != null) {
                throw new ClassCastException();
            }
            ResultCallback release = (ResultCallback) pair.second;
            try {
                throw null;
            } catch (RuntimeException e) {
                throw e;
            }
        }

        // An unknown code is reported through Log.wtf with a new Exception attached for its stack
        // trace. The handler then returns without touching message.obj.
        if (what != 2) {
            Log.wtf("BasePendingResult", "Don't know how to handle message: " + what, new Exception());
            return;
        }

        ((BasePendingResult) message.obj).forceFailureUnlessReady(Status.RESULT_TIMEOUT);
    }
}
