package profiles;

import app.task.VideoProfile;

/** Stand-in for CameraX's VideoMimeInfo (not served): the chosen video mime type and the device profile that matches it, if any. */
public final class Resolved {
    public final String mimeType;
    public final VideoProfile profile;

    public Resolved(String mimeType, VideoProfile profile) {
        this.mimeType = mimeType;
        this.profile = profile;
    }
}
