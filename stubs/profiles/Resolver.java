package profiles;

import app.task.VideoProfile;
import camera.Request;
import recorder.EncoderParams;

/** Stand-in for CameraX's VideoConfigUtil.resolveVideoMimeInfo (not served): the device profile's mime type, else H.264. */
public final class Resolver {
    private Resolver() {
    }

    public static Resolved resolve(EncoderParams params, VideoProfile profile, Request dynamicRange) {
        if (profile != null && profile.mediaType != null) {
            return new Resolved(profile.mediaType, profile);
        }
        return new Resolved("video/avc", null);
    }
}
