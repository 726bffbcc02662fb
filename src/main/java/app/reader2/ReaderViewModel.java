package app.reader2;

import app.reader.ReaderAdapter;

import app.config.binding.Localizer;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.C_2;
import androidx.lifecycle.T_2;

import tasks.FadeRunnable;

import com.ralnevio.documentreader.api.DocumentReaderController;

import java.lang.ref.Reference;

public final class ReaderViewModel extends T_2 {
    public ReaderAdapter session;
    public final DocumentReaderController config;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final C_2 iconData = new C_2();
    public final C_2 progressData = new C_2();
    public final C_2 statusData = new C_2();
    public final C_2 messageData = new C_2();
    public final C_2 resultData = new C_2();
    public final C_2 photoData = new C_2();
    public final C_2 errorData = new C_2();
    public final C_2 documentData = new C_2();
    public final C_2 scanData = new C_2();
    public Localizer reader;
    public boolean isBackSide = false;

    /**
     * reader stays null when the controller reference is null or already cleared.
     */
    public ReaderViewModel(DocumentReaderController documentReaderController) {
        this.config = documentReaderController;
        Reference reference = documentReaderController.a;
        if (reference != null) {
            this.reader = (Localizer) reference.get();
        }
        scheduleTimeout();
        this.errorData.l(null);
    }

    @Override // androidx.lifecycle.T_2
    public final void b() {
        this.reader = null;
        this.handler.removeCallbacksAndMessages(null);
    }

    /**
     * The timeout is scheduled only for a positive setting, unlike the 30 s engage default. For
     * example, 5 posts after 5000 ms.
     */
    public final void scheduleTimeout() {
        Integer num = this.config.x_3.w;
        if (num != null && num.intValue() > 0) {
            this.handler.postDelayed(new FadeRunnable(this, 15), num.intValue() * 1000);
        }
    }
}
