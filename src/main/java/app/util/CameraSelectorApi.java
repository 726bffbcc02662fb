package app.util;

import app.channel.Channel;
import app.check.NullChecks;
import app.pigeon.ApiCallbackHandler;
import app.pigeon.ApiHandler;
import app.pigeon.NullCodec;

public abstract class CameraSelectorApi {
    /**
     * Registers the four CameraSelector channels. A null apiHandler gives every channel a null
     * handler and a NullCodec, so the same call also detaches them. binaryMessenger must be
     * non-null.
     */
    public static void setUpCameraSelectorChannels(S3.g_2 binaryMessenger, ApiHandler apiHandler) {
        NullChecks.checkParameter(binaryMessenger, "binaryMessenger");
        S3.m_2 codec = apiHandler != null ? apiHandler.registrar.getCodec() : new NullCodec(0);
        Channel constructorChannel = new Channel(binaryMessenger, "dev.flutter.pigeon.camera_android_camerax.CameraSelector.pigeon_defaultConstructor", codec, null);
        if (apiHandler != null) {
            // Indexes 0 to 3 pair each channel with its own ApiCallbackHandler in this order:
            // constructor, back camera, front camera, filter. Keep index and channel name matched.
            constructorChannel.setHandler(new ApiCallbackHandler(apiHandler, 0));
        } else {
            constructorChannel.setHandler(null);
        }
        Channel backCameraChannel = new Channel(binaryMessenger, "dev.flutter.pigeon.camera_android_camerax.CameraSelector.defaultBackCamera", codec, null);
        if (apiHandler != null) {
            backCameraChannel.setHandler(new ApiCallbackHandler(apiHandler, 1));
        } else {
            backCameraChannel.setHandler(null);
        }
        Channel frontCameraChannel = new Channel(binaryMessenger, "dev.flutter.pigeon.camera_android_camerax.CameraSelector.defaultFrontCamera", codec, null);
        if (apiHandler != null) {
            frontCameraChannel.setHandler(new ApiCallbackHandler(apiHandler, 2));
        } else {
            frontCameraChannel.setHandler(null);
        }
        Channel filterChannel = new Channel(binaryMessenger, "dev.flutter.pigeon.camera_android_camerax.CameraSelector.filter", codec, null);
        if (apiHandler != null) {
            filterChannel.setHandler(new ApiCallbackHandler(apiHandler, 3));
        } else {
            filterChannel.setHandler(null);
        }
    }
}
