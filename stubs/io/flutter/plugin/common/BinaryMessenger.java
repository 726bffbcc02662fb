package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Flutter engine's binary messenger (the Flutter engine is a host that can't run
 * here). It delivers channel messages in-process between the platform side and a Dart side that
 * the host plays; messages are the objects themselves, not encoded bytes.
 */
public class BinaryMessenger {
    public interface MessageHandler {
        void onMessage(Object message, Reply reply);
    }

    public interface Reply {
        void reply(Object reply);
    }

    /** The Dart side: receives what the platform sends on each channel. */
    public interface DartSide {
        void onMessage(String channel, Object message, Reply reply);
    }

    private final Map<String, MessageHandler> handlers = new HashMap<>();
    public DartSide dart;

    public void setMessageHandler(String channel, MessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** Platform to Dart; with no Dart side listening, the reply is null. */
    public void send(String channel, Object message, Reply reply) {
        if (dart != null) {
            dart.onMessage(channel, message, reply);
        } else if (reply != null) {
            reply.reply(null);
        }
    }

    /** Dart to platform; a channel without a handler replies null. */
    public void handleMessageFromDart(String channel, Object message, Reply reply) {
        MessageHandler handler = handlers.get(channel);
        if (handler != null) {
            handler.onMessage(message, reply);
        } else {
            reply.reply(null);
        }
    }
}
