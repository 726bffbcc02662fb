/*
 * Answers one Pigeon message on a CameraCharacteristics channel. Element 0 of the message is
 * Dart's identifier, and the chosen key is registered under it in the codec holder. The reply is a
 * one-element list holding null, or the described error when anything in the try fails.
 */
package camerax;

import app.util.ThrowableInfo;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.Collections;
import java.util.List;

/**
 * Handles a CameraCharacteristics channel: method 0, 1 or 2 keeps the key Dart asked for
 * (supported hardware level, sensor orientation, video stabilization modes) under Dart's
 * identifier.
 */
public final class CameraCharacteristicsHandler implements BasicMessageChannel.MessageHandler<Object> {
    private final ApiHandler api;
    private final int method;

    public CameraCharacteristicsHandler(ApiHandler api, int method) {
        this.api = api;
        this.method = method;
    }

    @Override
    public void onMessage(Object message, BasicMessageChannel.Reply<Object> reply) {
        Object identifier = ((List<?>) message).get(0);
        List<?> wrapped;
        try {
            // Any method number other than 0 or 1 falls through to the stabilization modes key, so
            // method 7, for example, behaves like 2.
            Object key = method == 0 ? api.infoSupportedHardwareLevel()
                    : method == 1 ? api.sensorOrientation() : api.controlAvailableVideoStabilizationModes();
            api.codecHolder.addDartCreatedInstance(key, identifier);
            wrapped = Collections.singletonList(null);
        } catch (Throwable error) {
            wrapped = ThrowableInfo.describeThrowable(error);
        }
        reply.reply(wrapped);
    }
}
