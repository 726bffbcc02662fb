/*
 * Sends method calls into a BinaryMessenger on the channel plugin and collects each reply that the
 * messenger hands back. The first test wraps the channel's result in MessageReplyHandler and shows
 * that its replies wait until the main looper runs. The second builds the handler directly from
 * the channel codec, a reply callback and 2, and checks how success, error and notImplemented are
 * encoded.
 */
package dispatch.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.channel.BinaryCodec;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageReplyHandlerTest {
    private final BinaryMessenger messenger = new BinaryMessenger();
    private final List<Object> replies = new ArrayList<>();

    private void call(String method) {
        // replies::add is the reply callback, so each reply lands in the list in the order it
        // arrives.
        messenger.handleMessageFromDart("plugin", new MethodCall(method, null), replies::add);
    }

    @Test
    public void wrappedResultRepliesOnTheMainLooper() {
        // The handler answers through the main-looper wrapper, as plugins do from other threads.
        new BinaryCodec(messenger, "plugin").setMethodCallHandler((call, result) -> {
            MessageReplyHandler reply = new MessageReplyHandler(result);
            if (call.method.equals("ok")) {
                reply.success("done");
            } else if (call.method.equals("fail")) {
                reply.error("E1", "failed", 7);
            } else {
                reply.notImplemented();
            }
        });
        call("ok");
        call("fail");
        call("other");
        // Nothing has arrived yet because the wrapper posts each answer to the main looper instead
        // of replying at once.
        assertEquals(0, replies.size());

        shadowOf(Looper.getMainLooper()).idle();

        // Success is encoded as a one-element list, an error as code, message and details, and
        // notImplemented as null, in the order the three calls were made.
        assertEquals(Arrays.asList(Collections.singletonList("done"), Arrays.asList("E1", "failed", 7), null), replies);
    }

    @Test
    public void incomingCallRepliesAreEncodedByTheChannelCodec() {
        BinaryCodec channel = new BinaryCodec(messenger, "plugin");

        new MessageReplyHandler(channel, (BinaryMessenger.Reply) replies::add, 2).success(3);
        new MessageReplyHandler(channel, (BinaryMessenger.Reply) replies::add, 2).error("E2", "bad", null);
        new MessageReplyHandler(channel, (BinaryMessenger.Reply) replies::add, 2).notImplemented();

        assertEquals(Collections.singletonList(3), replies.get(0));
        assertEquals(Arrays.asList("E2", "bad", null), replies.get(1));
        assertNull(replies.get(2));
    }
}
