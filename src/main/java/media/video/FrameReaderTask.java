/*
 * Runs one of two jobs, chosen by the constructor. The single-argument form is the frame reader
 * loop: it polls frame file paths from the recorder's readQueue and rebuilds FrameData from the
 * file name, the recorder's sizes and frameTimes. It then reads and deletes the file and hands the
 * frame to frameQueue, stopping after seven empty polls in a row. The two-argument form reports
 * that encoding finished: unless its state is 2 it delivers an existing output file, then clears
 * the recorder's activeCapture.
 */
package media.video;

import logging.Logger2;
import app.reader.ReaderAdapter;

import app.util.FileUtils;

import com.ralnevio.documentreader.api.CaptureActivity3;
import com.ralnevio.documentreader.api.DocumentReaderController;
import com.ralnevio.documentreader.api.CaptureCallbacks;
import com.ralnevio.documentreader.api.ProgressTask;

import java.io.File;
import java.util.concurrent.TimeUnit;

public final class FrameReaderTask implements Runnable {
    
    public final VideoRecorder recorder;
    /**
     * Mode 1 counts consecutive empty polls here; mode 0 reuses it for the finish state given to
     * the constructor.
     */
    public int emptyPolls;
    public final int mode;
    
    public FrameReaderTask(VideoRecorder recorder) {
        mode = 1;
        this.recorder = recorder;
        this.emptyPolls = 0;
    }
    
    public FrameReaderTask(VideoRecorder recorder, int status) {
        mode = 0;
        this.recorder = recorder;
        this.emptyPolls = status;
    }
    
    @Override
    public void run() {
        VideoRecorder recorder = this.recorder;
        switch (mode) {
            case 0:
                Logger2.log("Notify encoder finished");
                CaptureCallbacks capture = recorder.activeCapture;
                if (capture != null) {
                    String outputPath = recorder.outputPath;
                    CaptureActivity3 activity = capture.activity;
                    ReaderAdapter logger = DocumentReaderController.getInstance().logger;
                    int state = emptyPolls;
                    logger.logInfo("Video finish with state = " + state);
                    // A state of 2, the value the recorder sets after release or a failed frame
                    // scale, skips delivery; activeCapture is still cleared.
                    if (state != 2) {
                        File file = new File(outputPath);
                        if (file.exists()) {
                            // The file goes either to a ProgressTask on the activity's frame
                            // executor or to notifyVideoComplete, never both.
                            if (activity.isBackendProcessingEnabled()) {
                                ProgressTask task = new ProgressTask(activity, file, 4);
                                activity.frameExecutor.execute(task);
                            } else {
                                CaptureActivity3.notifyVideoComplete(file);
                            }
                        }
                    }
                    recorder.activeCapture = null;
                }
                return;
            
            default:
                while(true) {
                    Logger2.log("Poll new frame for read");
                    String path;
                    try {
                        // Each poll waits up to 200 ms; with the limit below, the loop ends on the
                        // seventh empty poll in a row, about 1.4 s without a new path.
                        path = recorder.readQueue.poll(200, TimeUnit.MILLISECONDS);
                    }
                    catch (InterruptedException e) {
                        Logger2.logException(e);
                        // An interrupt is logged and counted as an empty poll, so it does not end
                        // the loop by itself.
                        path = null;
                    }
                    Logger2.log("New frame has polled for read");
                    if (path == null) {
                        emptyPolls++;
                        if(emptyPolls > 6) {
                            Logger2.log("Finish frameReadRunnable");
                            return;
                        }
                        continue;
                    }
                    emptyPolls = 0;
                    String localPath = path;
                    // file name: <timestamp>_<format>_<reversed>
                    String[] pathSplit = localPath.split("/");
                    // Example: Live_1234_0_true.nv21 becomes 1234_0_true, giving timestamp 1234,
                    // format 0 and reversed true.
                    String name = pathSplit[pathSplit.length - 1]
                            .replace("Live_", "")
                            .replace(".nv21", "");
                    String[] params = name.split("_");
                    FrameData frame = new FrameData();
                    frame.format = Integer.parseInt(params[1]);
                    frame.reversed = Boolean.parseBoolean(params[2]);
                    // Width and height come from the recorder's divisor sizes, not from the file
                    // name.
                    frame.width = recorder.widthDivisor();
                    frame.height = recorder.heightDivisor();
                    frame.colorFormat = recorder.colorFormat;
                    Long duration = recorder.frameTimes.get(path);
                    // A missing time gives duration 0, which encodeFrame replaces with its default
                    // 33333 µs step.
                    frame.duration = duration != null ? duration : 0L;
                    try {
                        long currentTimestamp = Long.parseLong(params[0]);
                        // A frame older than the last accepted timestamp is deleted and skipped;
                        // equal timestamps pass, and the initial -1 lets any non-negative first
                        // timestamp through.
                        if(currentTimestamp < recorder.lastTimestamp) {
                            Logger2.log("skip frame: " + localPath);
                            new File(localPath).delete();
                            continue;
                        }
                        recorder.lastTimestamp = currentTimestamp;
                    }
                    catch (NumberFormatException ignored) {
                        // An unparsable timestamp discards the file as well.
                        new File(localPath).delete();
                        continue;
                    }
                    Logger2.log("read stored frame: " + path);
                    frame.data = FileUtils.readBytes(new File(localPath));
                    new File(localPath).delete();
                    try {
                        // put blocks while frameQueue holds 15 frames, stalling this loop until a
                        // consumer takes one.
                        recorder.frameQueue.put(frame);
                    }
                    catch (InterruptedException e) {
                        Logger2.logException(e);
                    }
                    recorder.readFrames++;
                    Logger2.log("read stored frame: added to queue, count = " + recorder.readFrames);
                }
        }
    }
}
