package download;

import android.os.Handler;
import android.os.Looper;

import com.ralnevio.documentreader.api.DocumentReaderController;
import com.ralnevio.documentreader.api.ProgressTask;
import com.ralnevio.documentreader.api.ReaderHolder;
import com.ralnevio.documentreader.api.ScanCallback;

import errors.ErrorInfo;

/**
 * Owner of one database download (DatabaseTask's download mode): the folder it installs into,
 * whether it only fetches the description (legacy mode), and its reports to the listener on the
 * main thread.
 */
public final class ParseResultDispatcher extends ReaderHolder {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public final String basePath;
    public final boolean legacyMode;

    public ParseResultDispatcher(DocumentReaderController controller, String basePath, boolean legacyMode) {
        super(controller);
        this.basePath = basePath;
        this.legacyMode = legacyMode;
    }

    /** The database description as the server sent it; null when it sent nothing. */
    public String parseContent(String content) {
        return content == null || content.isEmpty() ? null : content;
    }

    /** Sends the "database_progress" event and tells the listener. */
    public void reportProgress(int downloadedBytes, int totalBytes, ScanCallback callback) {
        Point2 progress = new Point2(downloadedBytes, totalBytes);
        MAIN.post(new ProgressTask(this, null, progress));
        if (callback != null) {
            MAIN.post(() -> callback.onCornerMoved(progress));
        }
    }

    public static void dispatch(boolean success, String message, ErrorInfo error, ScanCallback callback) {
        if (callback != null) {
            MAIN.post(() -> callback.onResult(success, message, error));
        }
    }
}
