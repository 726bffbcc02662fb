package app.docreader.parse;

import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.Pair;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import api.ResultListener;
import common.PendingResultState;
import handlers.LooperHandler;
import text.Strings;

public final class ResultHandler extends LooperHandler {

    public ResultHandler(Looper looper, int Id) {
        super(looper, Id);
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
            ResultListener release = (ResultListener) pair.second;
            try {
                throw null;
            } catch (RuntimeException e) {
                PendingResultState state = BasePendingResult.f;
                throw e;
            }
        }

        if (what != 2) {
            Log.wtf("BasePendingResult", Strings.format(what, "Don't know how to handle message: "), new Exception());
            return;
        }

        ((BasePendingResult) message.obj).b(Status.n);
    }
}
