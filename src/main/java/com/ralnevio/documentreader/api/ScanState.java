package com.ralnevio.documentreader.api;

/**
 * The state of one scan on CaptureActivity3: whether frames are taken and sent to the core, the
 * frames kept for the white/UV/IR series, and the core's last processing status.
 */
public final class ScanState {
    public boolean paused;
    public boolean readyForFrame;
    public boolean canSendToCore;
    public boolean checksEnabled;
    public boolean whiteFrameNeeded;
    public boolean uvFrameAllowed;
    public boolean exposureFromCoreApplied;
    public boolean whiteLightMode;
    public boolean manualCapture;
    public boolean manualWhiteUvProcess;
    public boolean serialRecognition;
    public boolean focusWaitEnabled;
    public int targetIso;
    public long targetExposureTime;
    public int processingStatus;
    public int resultAction;
    public int skippedFrames;
    /** 1 while the torch was switched on for a white-light frame. */
    public int torchMode;
    public FrameData mainFrame;
    public FrameData whiteFrame;
    public FrameData uvFrame;
    public FrameData irLeftFrame;
    public FrameData irRightFrame;
    public FrameData lastFrame;
    public FrameData processingFrame;
}
