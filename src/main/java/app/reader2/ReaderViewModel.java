/*
 * Holds the LiveData streams for a reader screen and its optional timeout. The constructor takes
 * the Localizer from the controller's activity reference, starts the timeout and seeds errorData
 * with null. ReaderEventListener writes to these fields during a scan, and onCleared drops the
 * Localizer and every pending handler task.
 */
package app.reader2;

import app.reader.ReaderAdapter;

import app.config.binding.Localizer;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import tasks.FadeRunnable;

import com.ralnevio.documentreader.api.DocumentReaderController;

import java.lang.ref.Reference;

public final class ReaderViewModel extends ViewModel {
    /**
     * Cleared to null by ReaderEventListener when a result with status 0 or 4 arrives.
     */
    public ReaderAdapter session;
    public final DocumentReaderController config;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final MutableLiveData iconData = new MutableLiveData();
    public final MutableLiveData progressData = new MutableLiveData();
    public final MutableLiveData statusData = new MutableLiveData();
    public final MutableLiveData messageData = new MutableLiveData();
    public final MutableLiveData resultData = new MutableLiveData();
    public final MutableLiveData photoData = new MutableLiveData();
    public final MutableLiveData errorData = new MutableLiveData();
    public final MutableLiveData documentData = new MutableLiveData();
    public final MutableLiveData scanData = new MutableLiveData();
    /**
     * Stays null when the controller has no activity reference; onCleared releases it.
     */
    public Localizer reader;
    /**
     * Set by ReaderEventListener on group events and used there to gate icon and progress updates.
     */
    public boolean isBackSide = false;

    public ReaderViewModel(DocumentReaderController documentReaderController) {
        this.config = documentReaderController;
        Reference reference = documentReaderController.activityRef;
        // The referent may be null even when the reference exists, so reader can still end up
        // null.
        if (reference != null) {
            this.reader = (Localizer) reference.get();
        }
        scheduleTimeout();
        this.errorData.setValue(null);
    }

    @Override
    public final void onCleared() {
        this.reader = null;
        this.handler.removeCallbacksAndMessages(null);
    }

    public final void scheduleTimeout() {
        Integer num = this.config.externalDeviceApi.timeoutSeconds;
        // A timeout runs only for a positive value; null or zero schedules nothing. For example 20
        // posts the task after 20000 ms.
        if (num != null && num.intValue() > 0) {
            this.handler.postDelayed(new FadeRunnable(this, 15), num.intValue() * 1000);
        }
    }
}
