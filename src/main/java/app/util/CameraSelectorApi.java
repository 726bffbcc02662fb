/*
 * Wires the four CameraSelector message channels (default constructor, default back camera,
 * default front camera, filter) onto a Flutter binary messenger, or unwires them. Every channel is
 * created with the same codec. When a handler object is given, each channel gets an
 * ApiCallbackHandler carrying its own index from 0 to 3; when it is null, each channel's handler
 * is cleared.
 */
package app.util;

import app.pigeon.ApiCallbackHandler;
import app.pigeon.ApiHandler;
import camerax.NullCodec;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;

import kotlin.jvm.internal.Intrinsics;

public abstract class CameraSelectorApi {
    public static void setUpCameraSelectorChannels(BinaryMessenger binaryMessenger, ApiHandler apiHandler) {
        Intrinsics.checkNotNullParameter(binaryMessenger, "binaryMessenger");
        // A NullCodec stands in when no handler is given, so the channels can still be built just
        // to clear them.
        Object codec = apiHandler != null ? apiHandler.registrar.getCodec() : new NullCodec(0);
        BasicMessageChannel constructorChannel = new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.camera_android_camerax.CameraSelector.pigeon_defaultConstructor", codec, null);
        if (apiHandler != null) {
            constructorChannel.setMessageHandler(new ApiCallbackHandler(apiHandler, 0));
        } else {
            // Setting a null handler removes whatever was registered earlier under this channel
            // name.
            constructorChannel.setMessageHandler(null);
        }
        BasicMessageChannel backCameraChannel = new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.camera_android_camerax.CameraSelector.defaultBackCamera", codec, null);
        if (apiHandler != null) {
            backCameraChannel.setMessageHandler(new ApiCallbackHandler(apiHandler, 1));
        } else {
            backCameraChannel.setMessageHandler(null);
        }
        BasicMessageChannel frontCameraChannel = new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.camera_android_camerax.CameraSelector.defaultFrontCamera", codec, null);
        if (apiHandler != null) {
            frontCameraChannel.setMessageHandler(new ApiCallbackHandler(apiHandler, 2));
        } else {
            frontCameraChannel.setMessageHandler(null);
        }
        BasicMessageChannel filterChannel = new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.camera_android_camerax.CameraSelector.filter", codec, null);
        if (apiHandler != null) {
            filterChannel.setMessageHandler(new ApiCallbackHandler(apiHandler, 3));
        } else {
            filterChannel.setMessageHandler(null);
        }
    }
}
