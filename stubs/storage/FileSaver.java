package storage;

import android.media.ExifInterface;

import java.io.IOException;

/** Stand-in for CameraX's saved-file EXIF update (not served): writes the mirroring flag into the saved JPEG. */
public final class FileSaver {
    private FileSaver() {
    }

    public static void save(String path, SaveOptions options) {
        if (options == null || !options.reversedHorizontal) {
            return;
        }
        try {
            ExifInterface exif = new ExifInterface(path);
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_FLIP_HORIZONTAL));
            exif.saveAttributes();
        } catch (IOException e) {
            throw new IllegalStateException("Failed to update the saved picture", e);
        }
    }
}
