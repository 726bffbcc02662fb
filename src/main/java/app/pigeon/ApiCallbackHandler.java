/*
 * Answers one CameraSelector message from Dart; the method number fixed at construction picks
 * which ApiHandler call gets the message's argument list. Methods 0 to 2 create a selector and
 * register it under the Dart identifier in the first argument, replying with null. Any other
 * method replies with the filtered camera list. Every reply is a list, holding either the result
 * alone or the description of a thrown error.
 */
package app.pigeon;

import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;

import app.util.ThrowableInfo;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.Collections;
import java.util.List;

/**
 * Handles a CameraSelector channel: method 0 the constructor and 1, 2 the default back and front
 * selectors keep the selector under Dart's identifier; 3 filters the camera infos Dart passes.
 */
public final class ApiCallbackHandler implements BasicMessageChannel.MessageHandler<Object> {
    private final ApiHandler api;
    private final int method;

    public ApiCallbackHandler(ApiHandler api, int method) {
        this.api = api;
        this.method = method;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onMessage(Object message, BasicMessageChannel.Reply<Object> reply) {
        List<?> args = (List<?>) message;
        List<?> wrapped;
        try {
            Object result = null;
            switch (method) {
                case 0:
                    // Lens facing arrives as a Number that may be null, so it is widened to Long
                    // only when present.
                    Number lensFacing = (Number) args.get(1);
                    api.registrar.addDartCreatedInstance(api.pigeon_defaultConstructor(
                            lensFacing == null ? null : lensFacing.longValue(), (CameraInfo) args.get(2)), args.get(0));
                    break;
                case 1:
                    api.registrar.addDartCreatedInstance(api.defaultBackCamera(), args.get(0));
                    break;
                case 2:
                    api.registrar.addDartCreatedInstance(api.defaultFrontCamera(), args.get(0));
                    break;
                // Every method number other than 0, 1 and 2 lands here.
                default:
                    result = api.filter((CameraSelector) args.get(0), (List<CameraInfo>) args.get(1));
            }
            wrapped = Collections.singletonList(result);
        } catch (Throwable error) {
            wrapped = ThrowableInfo.describeThrowable(error);
        }
        reply.reply(wrapped);
    }
}
