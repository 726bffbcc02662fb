/*
 * Dispatches one Pigeon message on a FocusMeteringActionBuilder channel to FocusMeteringApi, using
 * the method number fixed at construction. The creating calls register the new builder in the
 * codec holder under the identifier at element 0, and later calls get that builder back at element
 * 0. Each message is answered exactly once: with a one-element list holding the built action or
 * null, or with the described error.
 */
package camerax;

import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.MeteringPoint;

import app.util.ThrowableInfo;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.Collections;
import java.util.List;

/**
 * Handles a FocusMeteringActionBuilder channel: method 0 the constructor and 1 withMode keep the
 * new builder under Dart's identifier; 2 addPoint, 3 addPointWithMode, 4 disableAutoCancel and
 * 5 build work on the builder Dart passes.
 */
public final class FocusMeteringHandler implements BasicMessageChannel.MessageHandler<Object> {
    private final FocusMeteringApi api;
    private final int method;

    public FocusMeteringHandler(FocusMeteringApi api, int method) {
        this.api = api;
        this.method = method;
    }

    @Override
    public void onMessage(Object message, BasicMessageChannel.Reply<Object> reply) {
        List<?> args = (List<?>) message;
        List<?> wrapped;
        try {
            Object result = null;
            // Every number above 4 goes to build, so only 0 to 4 choose the other calls.
            switch (method) {
                case 0:
                    // Element 0 is Dart's identifier and element 1 the metering point; the new
                    // builder is kept here, not sent back.
                    api.codecHolder.addDartCreatedInstance(api.pigeon_defaultConstructor((MeteringPoint) args.get(1)), args.get(0));
                    break;
                case 1:
                    api.codecHolder.addDartCreatedInstance(
                            api.withMode((MeteringPoint) args.get(1), ((Number) args.get(2)).longValue()), args.get(0));
                    break;
                case 2:
                    api.addPoint((FocusMeteringAction.Builder) args.get(0), (MeteringPoint) args.get(1));
                    break;
                case 3:
                    api.addPointWithMode((FocusMeteringAction.Builder) args.get(0), (MeteringPoint) args.get(1),
                            ((Number) args.get(2)).longValue());
                    break;
                case 4:
                    api.disableAutoCancel((FocusMeteringAction.Builder) args.get(0));
                    break;
                default:
                    result = api.build((FocusMeteringAction.Builder) args.get(0));
            }
            wrapped = Collections.singletonList(result);
        } catch (Throwable error) {
            wrapped = ThrowableInfo.describeThrowable(error);
        }
        reply.reply(wrapped);
    }
}
