package support;

import image.SavedOutput;

import android.graphics.Typeface;

/**
 * Stand-in for two library holders merged under one copied name: CameraX's ImageCapture file
 * output (file, options, its saved callback: DispatchTask 6, 7) and emoji2's MetadataRepo (the
 * typeface with its font metadata: ActionTask 5).
 */
public class CallbackHolder {
    public Object file;
    public Object options;
    public Typeface typeface;
    public Object metadata;

    public CallbackHolder(Typeface typeface, Object metadata) {
        this.typeface = typeface;
        this.metadata = metadata;
    }

    /** Told once the picture is saved; the app's callback overrides it. */
    public void onSaved(SavedOutput output) {
    }
}
