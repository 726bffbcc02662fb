package io.flutter.plugin.common;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Stand-in for Flutter's EventChannel. The Dart side starts and stops the stream with the method
 * calls "listen" and "cancel"; events reach Dart as reply envelopes (see app.channel.BinaryCodec),
 * the end of the stream as null.
 */
public final class EventChannel {
    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    private final BinaryMessenger messenger;
    private final String name;
    private final AtomicReference<EventSink> active = new AtomicReference<>();

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(StreamHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
            MethodCall call = (MethodCall) message;
            if ("listen".equals(call.method)) {
                // A new listen replaces the stream: the old one is cancelled and its sink goes quiet.
                EventSink sink = new EventSink() {
                    @Override
                    public void success(Object event) {
                        send(this, Collections.singletonList(event));
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        send(this, Arrays.asList(errorCode, errorMessage, errorDetails));
                    }

                    @Override
                    public void endOfStream() {
                        send(this, null);
                    }
                };
                if (active.getAndSet(sink) != null) {
                    handler.onCancel(null);
                }
                handler.onListen(call.arguments, sink);
                reply.reply(Collections.singletonList(null));
            } else if ("cancel".equals(call.method)) {
                active.set(null);
                handler.onCancel(call.arguments);
                reply.reply(Collections.singletonList(null));
            } else {
                reply.reply(null);
            }
        });
    }

    /** Sends an event envelope while the sink is the stream's current one. */
    private void send(EventSink sink, Object envelope) {
        if (active.get() == sink) {
            messenger.send(name, envelope, null);
        }
    }
}
