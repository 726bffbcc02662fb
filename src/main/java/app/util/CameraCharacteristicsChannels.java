/*
 * Registers three Flutter message channels for camera characteristic queries, all named under one
 * shared prefix: supported hardware level, sensor orientation and available video stabilization
 * modes. One codec is shared by all three channels; it comes from the handler's codec holder, or
 * is a NullCodec when there is none. Each channel gets a CameraCharacteristicsHandler holding the
 * handler plus an index 0, 1 or 2 that follows registration order. With a null handler, each
 * channel's message handler is set to null instead, which removes any earlier registration under
 * that name.
 */
package app.util;

import camerax.ApiHandler;
import camerax.CameraCharacteristicsHandler;
import camerax.CodecHolder;
import camerax.NullCodec;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;

import kotlin.jvm.internal.Intrinsics;

public abstract class CameraCharacteristicsChannels {
    public static void
    setUp(BinaryMessenger binaryMessenger, ApiHandler handler) {
        Intrinsics.checkNotNullParameter(binaryMessenger, "binaryMessenger");

        CodecHolder codecHolder;
        Object codec;

        // The codec is resolved once before any channel is built, so all three channels encode and
        // decode messages the same way.
        if (handler != null && (codecHolder = handler.codecHolder) != null) {
            codec = codecHolder.getCodec();
        } else {
            codec = new NullCodec(0);
        }
        String baseChName = "dev.flutter.pigeon.camera_android_camerax.CameraCharacteristics";
        String chName = baseChName + ".infoSupportedHardwareLevel";

        BasicMessageChannel channel = new BasicMessageChannel(
                binaryMessenger,
                chName,
                codec,
                null
        );

        if (handler != null) {
            channel
                    .setMessageHandler(new CameraCharacteristicsHandler(
                            handler,
                            0
                    ));
        } else {
            channel.setMessageHandler(null);
        }

        chName = baseChName + ".sensorOrientation";

        channel = new BasicMessageChannel(binaryMessenger, chName, codec, null);

        if (handler != null) {
            channel.setMessageHandler(
                    new CameraCharacteristicsHandler(
                            handler,
                            1
                    )
            );
        } else {
            channel.setMessageHandler(null);
        }

        chName = baseChName + ".controlAvailableVideoStabilizationModes";

        channel = new BasicMessageChannel(binaryMessenger, chName, codec, null);

        if (handler != null) {
            channel.setMessageHandler(
                    new CameraCharacteristicsHandler(
                            handler,
                            2
                    )
            );

            // Returning here skips the final clear, which therefore runs only when the handler is
            // null.
            return;
        }

        channel.setMessageHandler(null);
    }
}
