/*
 * Holds the shared state of a pipeline that turns camera frames into an MP4 file, and does the
 * encoding itself. FrameWriterTask writes scaled frames to the temp folder and queues their paths,
 * and FrameReaderTask reads them back into FrameData on frameQueue. encodeFrame converts each
 * frame to the encoder's color layout, queues it to the AVC encoder and drains output into a
 * MediaMuxer through drainEncoder. encoder, bufferInfo and muxer must be set before encoding
 * starts.
 */
package media.video;

import logging.Logger2;

import app.ui.tasks.DispatchRunnable;

import app.util.CameraHelper;
import app.util.FileUtils;
import app.util.YuvConverter;

import android.graphics.ImageFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.Looper;

import com.ralnevio.documentreader.api.CaptureActivity3;
import com.ralnevio.documentreader.api.CaptureCallbacks;

import java.io.File;
import java.nio.ByteBuffer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;

public final class VideoRecorder {
    
    /**
     * Writer threads that release interrupts; FrameWriterTask removes its own thread when done,
     * and copy-on-write lets that happen while release iterates.
     */
    public final CopyOnWriteArrayList<Thread> threads;
    /**
     * Paths of stored frames in write order, capacity 15, fair to blocked threads.
     */
    public final ArrayBlockingQueue<String> readQueue;
    public final ArrayBlockingQueue<FrameData> frameQueue;
    /**
     * Maps a frame file path to the time given its writer; the reader uses it as the frame
     * duration, which encodeFrame treats as milliseconds.
     */
    public final HashMap<String, Long> frameTimes;
    public final Handler handler;
    public final MediaCodecInfo encoderInfo;
    public final String tempDir;
    public final List frames;
    public final DispatchRunnable threadPool;
    public MediaCodec.BufferInfo bufferInfo;
    public CaptureCallbacks activeCapture;
    public String outputPath;
    public int width;
    public int height;
    public final int colorFormat;
    /**
     * Set to 2 by release and when frame scaling runs out of memory.
     */
    public int state;
    public long frameDuration;
    /**
     * Frames queued into the encoder; encodeFrame drains until encodedCount catches up with this
     * count.
     */
    public int pendingFrames;
    public int trackIndex;
    public int trackAddCount;
    public int encodedCount;
    public int savedFrames;
    public int readFrames;
    public long lastTimestamp;
    public int pendingWrites;
    /**
     * Width and height are divided by this before the divisor methods round the result to an exact
     * even divisor.
     */
    public float sizeDivisor;
    public MediaCodec encoder;
    public boolean started;
    public boolean finished;
    public Thread encodeThread;
    public Thread writeThread;
    public long presentationTimeUs;
    public MediaMuxer muxer;
    public boolean muxerStarted;
    /** The sensor is turned against a portrait recording: the video's width and height swap. */
    public boolean rotated;
    public long startTimeMs;
    
    public VideoRecorder(CaptureActivity3 activity, String outputDirectoryPath) {
        handler = new Handler(Looper.getMainLooper());
        threads = new CopyOnWriteArrayList();
        outputPath = null;
        state = 0;
        frameDuration = 0L;
        pendingFrames = 0;
        savedFrames = 0;
        readFrames = 0;
        lastTimestamp = -1L;
        readQueue = new ArrayBlockingQueue(15, true);
        frameQueue = new ArrayBlockingQueue(15, true);
        frameTimes = new HashMap();
        pendingWrites = 0;
        sizeDivisor = 1.0F;
        threadPool = new DispatchRunnable(this, 15);
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-hh-mm-ss-SSS", Locale.getDefault());
        File folder = new File(outputDirectoryPath);
        folder.mkdirs();
        // Temp frames live under the app's private files folder, in a folder named after the
        // output folder's last segment plus a millisecond stamp, so recorders made in different
        // milliseconds do not share one.
        File tempFolder = new File(activity.getFilesDir(), folder.getName() + "/TEMP/VideoFrames_" + System.currentTimeMillis());
        if(!tempFolder.exists()) tempFolder.mkdirs();
        tempDir = tempFolder.getPath();
        frames = Collections.synchronizedList(new CopyOnWriteArrayList());
        String currentTimeInMillis = dateFormat.format(new Date(System.currentTimeMillis()));
        File outputPathFile = new File(folder, "recording_" + currentTimeInMillis + ".mp4");
        outputPath = outputPathFile.getPath();
        muxerStarted = false;
        finished = false;
        trackAddCount = 0;
        started = false;
        presentationTimeUs = 0L;
        // Scans codecs in list order and keeps the first encoder whose types include video/avc,
        // ignoring case; the labelled break leaves both loops together.
        int codecInfosCount = MediaCodecList.getCodecCount();
        MediaCodecInfo encoderInfo = null;
        String[] supportedTypes;

        search:
        for(int codecIndex = 0; codecIndex < codecInfosCount; ++codecIndex) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(codecIndex);
            if(codecInfo.isEncoder()) {
                supportedTypes = codecInfo.getSupportedTypes();
                int typeIndex = 0;
                int typeCount = supportedTypes.length;

                while(true) {
                    if(typeIndex >= typeCount) {
                        break;
                    }

                    if(supportedTypes[typeIndex].equalsIgnoreCase("video/avc")) {
                        encoderInfo = codecInfo;
                        break search;
                    }

                    ++typeIndex;
                }
            }
        }

        this.encoderInfo = encoderInfo;
        int colorFormat;
        if (this.encoderInfo != null) {
            MediaCodecInfo.CodecCapabilities capabilities = this.encoderInfo.getCapabilitiesForType("video/avc");
            colorFormat = 0;

            // Picks the first advertised color format from 19 to 39 and logs a name for the known
            // ones, then stores the format value itself in the index variable. Example: formats
            // [2135033992, 21] skip the first and choose 21. If none fits, the result is 0.
            while(true) {
                if(colorFormat >= capabilities.colorFormats.length) {
                    colorFormat = 0;
                    break;
                }

                int formatValue = capabilities.colorFormats[colorFormat];
                if (formatValue >= 19 && formatValue <= 39 && formatValue >= 0) {
                    switch (formatValue) {
                        case 19:
                            Logger2.log("COLOR_FormatYUV420Planar");
                            break;
                        case 20:
                            Logger2.log("COLOR_FormatYUV420PackedPlanar");
                            break;
                        case 21:
                            Logger2.log("COLOR_FormatYUV420SemiPlanar");
                            break;
                        case 39:
                            Logger2.log("COLOR_FormatYUV420PackedSemiPlanar");
                            break;
                        case 2135033992:
                            Logger2.log("COLOR_FormatYUV420Flexible");
                            break;
                        default:
                            break;
                    }

                    colorFormat = capabilities.colorFormats[colorFormat];
                    break;
                }

                ++colorFormat;
            }
        } else {
            // Without an AVC encoder, format 21 (semi-planar) is assumed.
            colorFormat = 21;
        }

        this.colorFormat = colorFormat;
    }
    
    /**
     * Takes at most one output buffer, waiting up to 10 ms. Status -2 means the output format
     * changed, so the track is added and the muxer is started on the first such event. Status -1
     * means no output yet, and any other status is treated as a buffer index to write.
     */
    public void drainEncoder() {
        int encoderStatus = this.encoder.dequeueOutputBuffer(this.bufferInfo, 10000L);
        Logger2.log("Video encoderStatus = " + encoderStatus + ", presentationTimeUs = " + this.bufferInfo.presentationTimeUs);
        MediaFormat newFormat;
        if (encoderStatus == -2) {
            newFormat = this.encoder.getOutputFormat();
            Logger2.log("output format changed. video format: " + newFormat.toString());
            this.trackIndex = this.muxer.addTrack(newFormat);
            ++this.trackAddCount;
            if(this.trackAddCount == 1) {
                Logger2.log("started media muxer.");
                this.muxer.start();
                this.muxerStarted = true;
            }

        } else if (encoderStatus != -1) {
            ByteBuffer encodedData = this.encoder.getOutputBuffer(encoderStatus);
            if (encodedData != null) {
                // Position and limit are narrowed to the payload that bufferInfo describes, so the
                // muxer writes only that slice.
                encodedData.position(this.bufferInfo.offset);
                encodedData.limit(this.bufferInfo.offset + this.bufferInfo.size);
                // Data arriving before the muxer starts is released unwritten but still counted.
                if (this.muxerStarted) {
                    this.muxer.writeSampleData(this.trackIndex, encodedData, this.bufferInfo);
                }

                this.encoder.releaseOutputBuffer(encoderStatus, false);
                ++this.encodedCount;
            } else {
                Logger2.log("encoderOutputBuffer " + encoderStatus + " was null");
            }
        } else {
            Logger2.log("no output from video encoder available");
        }
    }
    
    /**
     * Returns the largest even number not above height / sizeDivisor that divides height exactly,
     * or height itself if none is at least 2. Example: height 1080 with sizeDivisor 1.5 starts at
     * 720, which does not divide 1080, and steps down to 540.
     */
    public int heightDivisor() {
        int d = (int)((float) height / sizeDivisor);

        while(true) {
            if (d >= 2) {
                if (height % d != 0 || d % 2 != 0) {
                    --d;
                    continue;
                }

                return d;
            }

            return height;
        }
    }
    
    /**
     * Same search on width. Example: width 1920 with sizeDivisor 1 returns 1920; with 1.5 it
     * starts at 1280 and steps down to 960.
     */
    public int widthDivisor() {
        int d = (int)((float) width / sizeDivisor);

        while(true) {
            if (d >= 2) {
                if (width % d != 0 || d % 2 != 0) {
                    --d;
                    continue;
                }

                return d;
            }

            return width;
        }
    }
    
    /**
     * Aborts the recording: interrupts the encode thread, each tracked writer thread and the write
     * thread, sets state 2, deletes the output file and the temp frame folder, and drops the
     * active capture.
     */
    public void release() {
        Logger2.log("stop encode video");
        if (encodeThread != null && encodeThread.isAlive()) {
            encodeThread.interrupt();
        }
        
        if (!threads.isEmpty()) {
            Iterator iterator = threads.iterator();
            
            Thread thread;
            while (true) {
                if (!iterator.hasNext()) {
                    // The list is cleared only once every live thread has been interrupted; the
                    // iterator works on a snapshot, so threads removing themselves meanwhile do
                    // not break it.
                    threads.clear();
                    break;
                }
                
                thread = (Thread) iterator.next();
                if (thread != null && thread.isAlive()) {
                    
                    thread.interrupt();
                }
            }
        }

        if(writeThread != null) {
            writeThread.interrupt();
        }
        
        state = 2;
        Logger2.log("video file removed: " + new File(outputPath).delete());
        FileUtils.deleteDirectory(tempDir);
        activeCapture = null;
    }
    
    /**
     * Works only while finished is true; otherwise it only logs. Format 0 frames are rotated as
     * NV21 and format 1 frames go through CameraHelper. The result is repacked for the encoder's
     * color format, queued at the running presentation time and drained.
     */
    public void encodeFrame(FrameData frame) {
        byte[] dataToEncode;
        if (finished) {
            // Waits up to 10 ms for an input buffer; if none is free the frame is dropped, but the
            // drain loop below still runs.
            int bufferIndex = encoder.dequeueInputBuffer(10000L);
            if (bufferIndex >= 0) {
                int frameSize;
                dataToEncode = frame.data;
                byte[] flippedInverted;
                if (frame.format == 0) {
                    if (frame.reversed) {
                        // rotate the NV21 frame by 90 degrees
                        frameSize = frame.width * frame.height;
                        flippedInverted = new byte[frameSize * 3 / 2];
                        int yPos=0,uyNs=0;
                        for (int k = frame.width - 1; k >= 0; k--){
                            int i = 0;
                            while (i < frame.height) {
                                flippedInverted[yPos] = dataToEncode[i * frame.width + k];
                                yPos++;
                                i++;
                            }
                        }
                        yPos = frameSize;
                        // Chroma pairs keep their byte order and are taken pair column by pair
                        // column from right to left, rows top to bottom, over height / 2 rows.
                        for(int k = frame.width - 1; k > 0;k -= 2) {
                            for (uyNs = 0; uyNs < frame.height / 2; uyNs++) {
                                flippedInverted[yPos] = dataToEncode[uyNs * frame.width + frameSize + k - 1];
                                flippedInverted[yPos + 1] =dataToEncode[uyNs *frame.width + frameSize + k];
                                yPos += 2;
                            }
                        }
                        dataToEncode = flippedInverted;
                    }
                    else {
                        // rotate the NV21 frame by 90 degrees the other way
                        frameSize = frame.width * frame.height;
                        flippedInverted = new byte[frameSize * 3 / 2];
                        int yPos=0,uyNs=0;
                        for (int k = 0; k < frame.width; k++){
                            for (int i = frame.height - 1; i >= 0; i--) {
                                flippedInverted[yPos] =
                                dataToEncode[i * frame.width + k];
                                yPos++;
                            }
                        }
                        // Chroma is written backwards from the end of the array, pair columns
                        // right to left, keeping each pair's byte order.
                        yPos=flippedInverted.length - 1;
                        for(int k = frame.width - 1; k > 0;k -= 2) {
                            for (uyNs = 0; uyNs < frame.height / 2; uyNs++) {
                                flippedInverted[yPos] =dataToEncode[uyNs * frame.width + frameSize + k];
                                flippedInverted[yPos-1] =dataToEncode[uyNs * frame.width + frameSize + k - 1];
                                yPos -= 2;
                            }
                        }
                        dataToEncode = flippedInverted;
                    }
                } else if (frame.format == 1) {
                    dataToEncode = CameraHelper.convertFrame(dataToEncode, frame.width, frame.height);
                }

                // Rotation swaps width and height but not their product, so these sizes fit
                // rotated and unrotated frames alike. NV21 uses 12 bits per pixel, so 640x480
                // needs 460800 bytes.
                frameSize = frame.width * frame.height;
                flippedInverted = new byte[frameSize * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8];
                // A color format not tested here passes the rotated or converted bytes through
                // unchanged.
                if (frame.colorFormat == 21) {
                    YuvConverter.convert(dataToEncode, flippedInverted, frame.width, frame.height);
                    dataToEncode = flippedInverted;
                } else if (frame.colorFormat == 19 || frame.colorFormat == 20) {
                    System.arraycopy(dataToEncode, 0, flippedInverted, 0, frameSize);

                    // After the luma copy, the interleaved chroma is split into a U plane at
                    // frameSize and a V plane a quarter frame later. Example: frameSize 8 with
                    // chroma V0 U0 V1 U1 gives U0 U1 at 8 and 9 and V0 V1 at 10 and 11.
                    int vOffset = frameSize + frameSize / 4,uOffset=frameSize;
                    for (int k = 0; k < frameSize / 4; k++) {
                        flippedInverted[uOffset++] = dataToEncode[frameSize + k * 2 + 1]; // Cb (U)
                        flippedInverted[vOffset++] = dataToEncode[frameSize + k * 2]; // Cr (V)
                    }

                    dataToEncode = flippedInverted;
                } else if (frame.colorFormat == 2135033992) {
                    dataToEncode = flippedInverted;
                }

                if (dataToEncode == null) {
                    return;
                }

                ByteBuffer inputBuffer = null;

                try {
                    // getInputBuffer throws IllegalStateException when the codec is not executing;
                    // the frame is then skipped after logging.
                    inputBuffer = this.encoder.getInputBuffer(bufferIndex);
                } catch (IllegalStateException e) {
                    Logger2.logException(e);
                }

                if (inputBuffer != null) {
                    // clear resets position and limit so the frame is copied from the start of the
                    // buffer.
                    inputBuffer.clear();
                    inputBuffer.put(dataToEncode);

                    encoder.queueInputBuffer(bufferIndex, 0,
                            dataToEncode.length, presentationTimeUs,
                            0
                    );
                    // Duration is in ms and becomes µs; 0 falls back to 33333 µs, about 30 fps.
                    // Example: durations 40, 0, 50 queue at 0, 40000 and 73333.
                    presentationTimeUs += (frame.duration == 0L ? 33333L : frame.duration * 1000L);
                    ++this.pendingFrames;
                }
            }

            // Drains, up to 10 ms per call, until encodedCount reaches pendingFrames, so
            // encodeFrame returns only once output has caught up with input.
            while(this.pendingFrames > this.encodedCount) {
                drainEncoder();
            }

        } else {
            Logger2.log("already finished. can't add Frame");
        }
    }
}
