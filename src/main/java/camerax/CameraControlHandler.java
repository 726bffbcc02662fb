/*
 * Turns one Pigeon message on a CameraControl channel into a call on ApiHandler: element 0 is the
 * CameraControl, and element 1 is the argument when the call takes one. The handler does not reply
 * itself; the callback it passes replies when the API finishes.
 */
package camerax;

import androidx.camera.core.CameraControl;
import androidx.camera.core.FocusMeteringAction;

import app.util.ThrowableInfo;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.Collections;
import java.util.List;

/**
 * Handles a CameraControl channel: method 0 enableTorch, 1 setZoomRatio, 2 startFocusAndMetering,
 * 3 cancelFocusAndMetering, 4 setExposureCompensationIndex; the reply waits for the camera.
 */
public final class CameraControlHandler implements BasicMessageChannel.MessageHandler<Object> {
    private final ApiHandler api;
    private final int method;

    public CameraControlHandler(ApiHandler api, int method) {
        this.api = api;
        this.method = method;
    }

    @Override
    public void onMessage(Object message, BasicMessageChannel.Reply<Object> reply) {
        List<?> args = (List<?>) message;
        CameraControl control = (CameraControl) args.get(0);
        // When error is non-null the reply is its description; otherwise the result, even a null
        // one, goes back wrapped in a one-element list.
        ApiHandler.Callback done = (result, error) ->
                reply.reply(error != null ? ThrowableInfo.describeThrowable(error) : Collections.singletonList(result));
        switch (method) {
            case 0:
                api.enableTorch(control, (Boolean) args.get(1), done);
                break;
            case 1:
                // The ratio may arrive as any Number, so an Integer 2 becomes 2.0 here.
                api.setZoomRatio(control, ((Number) args.get(1)).doubleValue(), done);
                break;
            case 2:
                api.startFocusAndMetering(control, (FocusMeteringAction) args.get(1), done);
                break;
            case 3:
                api.cancelFocusAndMetering(control, done);
                break;
            // Every method number above 3 ends up here, and element 1 is read as the exposure
            // index, narrowed to long.
            default:
                api.setExposureCompensationIndex(control, ((Number) args.get(1)).longValue(), done);
        }
    }
}
