/*
 * Implements the channel result in three ways, chosen by mode. Mode 0 re-posts each call onto a
 * Handler for the wrapped result. Mode 1 records restoration data or logs its error. Any other
 * mode encodes the outcome with the codec and sends it as the binary reply.
 */
package dispatch.bridge;

import app.channel.BinaryCodec;

import io.flutter.plugin.common.BinaryMessenger.Reply;

import app.reader.RestorationBuffer;

import app.tasks.ActionTask;
import app.tasks.DispatchTask;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.nio.ByteBuffer;

public final class MessageReplyHandler implements BinaryCodec.Result {
    /**
     * A Handler in mode 0, a RestorationBuffer in mode 1, and the BinaryCodec otherwise.
     */
    public final Object handler;
    /**
     * The wrapped result in mode 0, the restoration bytes in mode 1, and the Reply otherwise.
     */
    public final Object delegate;
    public final int mode;

    public MessageReplyHandler(final Object handler, final Object delegate, final int mode) {
    this.mode = mode;
    this.handler = handler;
    this.delegate = delegate;
    }

    private final void noop() {}

    @Override
    public final void error(final String s, final String s2, final Object o) {
    switch (mode) {
    case 0:
    ((Handler)handler).post(new CallbackRunnable(this, s, s2, o, 0));
    return;
    case 1:
    Log.e("RestorationChannel", "Error " + s + " while sending restoration data to framework: " + s2);
    return;
    default:
    ((Reply)delegate).reply(((BinaryCodec)handler).codec.encodeError(s, s2, o));
    }
    }

    @Override
    public final void success(final Object obj) {
    switch (this.mode) {
        case 0:
            ((Handler)handler).post(new DispatchTask(this, obj, 26));
            return;
        case 1:
            ((RestorationBuffer)this.handler).data = (byte[])delegate;
            return;
        default:
            ((Reply)delegate).reply(((BinaryCodec)this.handler).codec.encode(obj));
            return;
    }
    }

    public MessageReplyHandler(final BinaryCodec.Result handler) {
    this.mode = 0;
    this.delegate = handler;
    this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final void notImplemented() {
    final int mode = this.mode;
    if (mode == 0) {
        ((Handler)handler).post(new ActionTask(this, 8));
        return;
    }
    if (mode == 1) {
        return;
    }
    ((Reply)this.delegate).reply((ByteBuffer)null);
    }
}
