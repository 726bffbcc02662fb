package app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import session.FrameSize;

@RunWith(RobolectricTestRunner.class)
public class FrameDumpTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private FrameSize frameParams() {
        FrameSize params = new FrameSize(64, 48, 17);
        params.timestamp = 1L;
        params.cropLeft = 8;
        params.cropTop = 6;
        params.cropRight = 56;
        params.cropBottom = 42;
        return params;
    }

    @Test
    public void frameAndParamsAreWrittenToTheDirectory() throws Exception {
        File dir = folder.getRoot();
        // An NV21 frame: a full Y plane and a quarter-size interleaved VU plane.
        byte[] nv21 = new byte[64 * 48 * 3 / 2];
        File stale = new File(dir, "android_api_frame.jpeg");
        Files.write(stale.toPath(), new byte[]{1});

        FrameSize params = frameParams();

        new DispatchRunnable(nv21, params, dir.getPath(), 17).run();

        Bitmap jpeg = BitmapFactory.decodeFile(new File(dir, "android_api_frame.jpeg").getPath());
        assertEquals(64, jpeg.getWidth());
        assertEquals(48, jpeg.getHeight());
        String json = new String(Files.readAllBytes(new File(dir, "android_api_frame_params.json").toPath()));
        // Pretty-printed: the same JSON once the added line breaks and indents are taken out.
        assertTrue(json.contains("\n"));
        assertEquals(params.toJson().replaceAll("\\s", ""), json.replaceAll("\\s", ""));
    }

    @Test
    public void nothingIsWrittenWithoutAnExistingDirectory() {
        File missing = new File(folder.getRoot(), "absent");

        new DispatchRunnable(new byte[64 * 48 * 3 / 2], frameParams(), missing.getPath(), 17).run();

        assertFalse(missing.exists());
    }
}
