/*
 * Registers five Flutter message channels for camera control calls under one shared name prefix:
 * enableTorch, setZoomRatio, startFocusAndMetering, cancelFocusAndMetering and
 * setExposureCompensationIndex. All channels share one codec, taken from the handler's codec
 * holder when present and a NullCodec otherwise. Each channel receives a CameraControlHandler
 * holding the handler plus an index from 0 to 4 in registration order. That index is the only
 * per-channel value passed to the handler, so the name paired with each index must stay as
 * written.
 */
package app.util;

import camerax.ApiHandler;
import camerax.CameraControlHandler;
import camerax.CodecHolder;
import camerax.NullCodec;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;

import kotlin.jvm.internal.Intrinsics;

public abstract class CameraControlChannels {
    public static void
    setUp(BinaryMessenger binaryMessenger, ApiHandler handler) {
        Intrinsics.checkNotNullParameter(binaryMessenger, "binaryMessenger");

        CodecHolder codecHolder;
        Object codec;

        // The codec is resolved even when the handler is null, so the null path can still build
        // each channel and unregister it.
        if (handler != null && (codecHolder = handler.codecHolder) != null) {
            codec = codecHolder.getCodec();
        } else {
            codec = new NullCodec(0);
        }

        String baseChName = "dev.flutter.pigeon.camera_android_camerax.CameraControl";
        String chName = baseChName + ".enableTorch";

        BasicMessageChannel channel = new BasicMessageChannel(
                binaryMessenger,
                chName,
                codec,
                null
        );

        // A non-null handler attaches a handler for this channel name, while null detaches any
        // existing one, so setUp(messenger, null) tears down all five channels.
        if (handler != null) {
            channel
                    .setMessageHandler(new CameraControlHandler(
                            handler,
                            0
                    ));
        } else {
            channel.setMessageHandler(null);
        }

        chName = baseChName + ".setZoomRatio";

        channel = new BasicMessageChannel(binaryMessenger, chName, codec, null);

        if (handler != null) {
            channel.setMessageHandler(
                    new CameraControlHandler(
                            handler,
                            1
                    )
            );
        } else {
            channel.setMessageHandler(null);
        }

        chName = baseChName + ".startFocusAndMetering";

        channel = new BasicMessageChannel(binaryMessenger, chName, codec, null);

        if (handler != null) {
            channel.setMessageHandler(
                    new CameraControlHandler(
                            handler,
                            2
                    )
            );
        } else {
            channel.setMessageHandler(null);
        }

        chName = baseChName + ".cancelFocusAndMetering";

        channel = new BasicMessageChannel(binaryMessenger, chName, codec, null);

        if (handler != null) {
            channel.setMessageHandler(
                    new CameraControlHandler(
                            handler,
                            3
                    )
            );
        } else {
            channel.setMessageHandler(null);
        }

        chName = baseChName + ".setExposureCompensationIndex";

        channel = new BasicMessageChannel(binaryMessenger, chName, codec, null);

        if (handler != null) {
            channel.setMessageHandler(
                    new CameraControlHandler(
                            handler,
                            4
                    )
            );

            // Returns early so that the trailing null registration only runs when the handler is
            // missing.
            return;
        }

        channel.setMessageHandler(null);
    }
}
