package media.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralnevio.documentreader.api.CaptureActivity3;
import com.ralnevio.documentreader.api.CaptureCallbacks;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The session video's encode loop, as CaptureActivity3 starts it. */
@RunWith(RobolectricTestRunner.class)
public class VideoRecorderTest {
    @Test
    public void encodeLoopEndsOnceInputIsClosedAndReportsDone() {
        CaptureActivity3 activity = Robolectric.buildActivity(CaptureActivity3.class).get();
        File directory = new File(activity.getFilesDir(), "video");
        VideoRecorder recorder = new VideoRecorder(activity, directory.getPath());
        recorder.activeCapture = new CaptureCallbacks(activity, 6);
        // State 3: no more frames will be written, so the loop ends once the queue stays empty.
        recorder.state = 3;

        recorder.threadPool.run();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(4, recorder.state);
        assertNull(recorder.activeCapture);
    }
}
