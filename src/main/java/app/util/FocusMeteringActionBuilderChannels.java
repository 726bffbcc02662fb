/*
 * Attaches or detaches the six FocusMeteringActionBuilder Pigeon channels on a Flutter
 * BinaryMessenger. setUp chooses one codec and opens a BasicMessageChannel for each operation
 * name, all sharing that codec. It then installs a FocusMeteringHandler wrapping the api, or
 * clears the handler when api is null, so calling it again with null removes handlers registered
 * earlier under these names.
 */
package app.util;

import camerax.CodecHolder;
import camerax.FocusMeteringApi;
import camerax.FocusMeteringHandler;
import camerax.NullCodec;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;

/**
 * Registers the FocusMeteringActionBuilder message channels; without an api their handlers are cleared.
 */
public abstract class FocusMeteringActionBuilderChannels {

    public static void setUp(BinaryMessenger binaryMessenger, FocusMeteringApi api) {
        CodecHolder codecHolder;
        Object codec = null;
        // The api's codec is used only when both api and its codecHolder exist. Otherwise
        // NullCodec(0) is used, even when api is non-null without a codecHolder, and in that case
        // handlers are still installed.
        if (api != null && (codecHolder = api.codecHolder) != null) {
            codec = codecHolder.getCodec();
        } else {
            codec = new NullCodec(0);
        }

        // Channel names must match the Dart side exactly; messages sent under any other name never
        // reach these handlers.
        BasicMessageChannel basicMessageChannel = new BasicMessageChannel(binaryMessenger,
                "dev.flutter.pigeon.camera_android_camerax.FocusMeteringActionBuilder.pigeon_defaultConstructor", codec, null);
        if (api != null) {
            // The second argument runs 0 to 5 in channel order, from pigeon_defaultConstructor to
            // build. It is the only thing that tells the six handlers apart, so each index must
            // stay paired with its channel name.
            basicMessageChannel.setMessageHandler(new FocusMeteringHandler(api,0));
        } else {
            basicMessageChannel.setMessageHandler(null);
        }
        BasicMessageChannel basicMessageChannel2 =
                new BasicMessageChannel(binaryMessenger,
                        "dev.flutter.pigeon.camera_android_camerax.FocusMeteringActionBuilder.withMode", codec, null);
        if (api != null) {
            basicMessageChannel2.setMessageHandler(new FocusMeteringHandler(api,1));
        } else {
            basicMessageChannel2.setMessageHandler(null);
        }
        BasicMessageChannel basicMessageChannel3 =
                new BasicMessageChannel(binaryMessenger,
                        "dev.flutter.pigeon.camera_android_camerax.FocusMeteringActionBuilder.addPoint", codec, null);
        if (api != null) {
            basicMessageChannel3.setMessageHandler(new FocusMeteringHandler(api,2));
        } else {
            basicMessageChannel3.setMessageHandler(null);
        }
        BasicMessageChannel basicMessageChannel4 =
                new BasicMessageChannel(binaryMessenger,
                        "dev.flutter.pigeon.camera_android_camerax.FocusMeteringActionBuilder.addPointWithMode", codec, null);
        if (api != null) {
            basicMessageChannel4.setMessageHandler(new FocusMeteringHandler(api,3));
        } else {
            basicMessageChannel4.setMessageHandler(null);
        }
        BasicMessageChannel basicMessageChannel5 =
                new BasicMessageChannel(binaryMessenger,
                        "dev.flutter.pigeon.camera_android_camerax.FocusMeteringActionBuilder.disableAutoCancel", codec, null);
        if (api != null) {
            basicMessageChannel5.setMessageHandler(new FocusMeteringHandler(api,4));
        } else {
            basicMessageChannel5.setMessageHandler(null);
        }
        BasicMessageChannel basicMessageChannel6 = new BasicMessageChannel(binaryMessenger,
                "dev.flutter.pigeon.camera_android_camerax.FocusMeteringActionBuilder.build", codec, null);
        if (api != null) {
            basicMessageChannel6.setMessageHandler(new FocusMeteringHandler(api,5));
        } else {
            basicMessageChannel6.setMessageHandler(null);
        }
    }
}
