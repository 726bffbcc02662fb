/*
 * Prepares one camera frame for the disk stage of VideoRecorder: the constructor downscales it at
 * once. run then writes the bytes to the given file, records the timestamp under the file path in
 * frameTimes and queues the path on readQueue for FrameReaderTask. If scaling runs out of memory,
 * the recorder's state becomes 2 and run returns at once.
 */
package media.video;

import logging.Logger2;

import app.util.CameraHelper;

import java.io.File;
import java.io.FileOutputStream;

public final class FrameWriterTask implements Runnable {
    
    public final VideoRecorder recorder;
    public final byte[] bytes;
    public final File file;
    public final long timestamp;
    
    public FrameWriterTask(
        VideoRecorder recorder,
        byte[] data,
        File file,
        long timestamp
    ) {
        this.recorder = recorder;
        this.file = file;
        this.timestamp = timestamp;
        
        byte[] scaled;
        try {
            int scale;
            // The scale comes from the summed divisor sizes: up to 3000 keeps the size, up to 5000
            // halves it, anything larger quarters it; 1920x1080 sums to 3000 for scale 1, and
            // 3840x2160 sums to 6000 for scale 4.
            if (recorder.heightDivisor() + recorder.widthDivisor() <= 3000) {
                scale = 1;
            } else if (recorder.heightDivisor() + recorder.widthDivisor() <= 5000) {
                scale = 2;
            } else {
                scale = 4;
            }
            // An odd divisor size, which the divisor methods return only through their fallback to
            // the full size, adds 1 after division.
            int newWidth = recorder.widthDivisor() / scale + recorder.widthDivisor() % 2;
            int newHeight = recorder.heightDivisor() / scale + recorder.heightDivisor() % 2;
            scaled = CameraHelper.scaleFrame(
                data, 
                recorder.width, 
                recorder.height, 
                newWidth, 
                newHeight
            );
        }
        catch (OutOfMemoryError e) {
            scaled = null;
            recorder.state = 2;
            Logger2.error(e.getMessage());
        }
        bytes = scaled;
    }
    
    @Override
    public void run() {
        File file = this.file;
        VideoRecorder recorder = this.recorder;
        byte[] bytes = this.bytes;
        if (bytes == null) {
            return;
        }
        
        Logger2.log("store frame in disk: start");
        try {
            file.createNewFile();
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                fileOutputStream.write(bytes);
            }
            // The time is stored before the path is queued, so the reader can find it once it
            // polls the path.
            recorder.frameTimes.put(file.getPath(), timestamp);
            // Blocks while readQueue is full; any failure here, an interrupt included, is only
            // logged.
            recorder.readQueue.put(file.getPath());
            recorder.savedFrames++;
            Logger2.log("store frame in disk: finished, count:" + recorder.savedFrames + " name: " + file.getName());
        }
        catch (Exception e) {
            Logger2.error(e.getMessage());
        }
        
        // Runs after both success and failure, so this thread leaves the list that release
        // interrupts.
        recorder.threads.remove(Thread.currentThread());
        Logger2.log("Thread list count: " + recorder.threads.size());
    }
}
