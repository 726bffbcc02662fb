/*
 * Turns a reply from a Flutter message channel into a CaptureCallback handed to send. A list of at
 * least two entries supplies the code, the message and an optional third string. A shorter list is
 * ignored, and any other reply, including null, yields a channel-error callback that names the
 * channel.
 */
package channel.handler

import app.util.send
import channel.ChannelOwner
import io.flutter.plugin.common.BasicMessageChannel

class ChannelReplyHandler(owner: ChannelOwner, val channelName: String, val mode: Int) : BasicMessageChannel.Reply<Any?> {
    override fun reply(message: Any?) {
        // Mode 0 and every other mode are handled by the same steps below.
        when (mode) {
            0 -> {
                if (message is List<*>) {
                    // A one-element list sends nothing, while ["E1", "Failed"] sends code E1,
                    // message Failed and a null third value.
                    if (message.size > 1) {
                        // A non-string entry at index 0 or 1 throws ClassCastException from these
                        // casts.
                        send(
                            CaptureCallback(
                                message[0] as String, // code
                                message[1] as String, // message
                                message.getOrNull(2) as String? // additional
                            )
                        )
                    }
                } else send(
                    CaptureCallback(
                        code = "channel-error",
                        message = "Unable to establish connection on channel: '$channelName'.",
                        message2 = ""
                    )
                )
            }

            else -> {
                if (message is List<*>) {
                    if (message.size > 1) {
                        send(
                            CaptureCallback(
                                message[0] as String, // code
                                message[1] as String, // message
                                message.getOrNull(2) as String? // additional
                            )
                        )
                    }
                } else send(
                    CaptureCallback(
                        code = "channel-error",
                        message = "Unable to establish connection on channel: '$channelName'.",
                        message2 = ""
                    )
                )
            }
        }
    }
}
