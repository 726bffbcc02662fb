/*
 * Calls and replies cross the messenger as plain objects, a MethodCall and the reply lists, where
 * Flutter's MethodChannel encodes both to bytes through its codec.
 */
package app.channel;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Flutter's MethodChannel, under the name the files give it. A reply envelope is a
 * one-element list for success, a three-element list (code, message, details) for an error, and
 * null for a method that is not implemented.
 */
public class BinaryCodec {
    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    /** Stand-in for the method codec's envelopes: replies pass as the lists described above. */
    public static final class Codec {
        public Object encode(Object result) {
            return Collections.singletonList(result);
        }

        public Object encodeError(String errorCode, String errorMessage, Object errorDetails) {
            return Arrays.asList(errorCode, errorMessage, errorDetails);
        }
    }

    public final BinaryMessenger messenger;
    public final String name;
    public final Codec codec = new Codec();

    public BinaryCodec(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void invokeMethod(String method, Object arguments, Result callback) {
        messenger.send(name, new MethodCall(method, arguments), reply -> {
            if (callback != null) {
                deliver(reply, callback);
            }
        });
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        // A handler that throws sends no reply in this stub, unlike Flutter's MethodChannel, which
        // catches the exception and replies with an error envelope.
        messenger.setMessageHandler(name, handler == null ? null
                : (message, reply) -> handler.onMethodCall((MethodCall) message, new Result() {
                    @Override
                    public void success(Object result) {
                        reply.reply(codec.encode(result));
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        reply.reply(codec.encodeError(errorCode, errorMessage, errorDetails));
                    }

                    @Override
                    public void notImplemented() {
                        reply.reply(null);
                    }
                }));
    }

    static void deliver(Object reply, Result callback) {
        if (!(reply instanceof List)) {
            callback.notImplemented();
            return;
        }
        List<?> envelope = (List<?>) reply;
        if (envelope.size() == 1) {
            callback.success(envelope.get(0));
        } else {
            callback.error((String) envelope.get(0), (String) envelope.get(1), envelope.get(2));
        }
    }
}
