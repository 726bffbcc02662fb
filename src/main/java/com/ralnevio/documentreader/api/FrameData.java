package com.ralnevio.documentreader.api;

import session.FrameSize;

import java.nio.ByteBuffer;

/**
 * One camera frame as the scanner keeps it for the core: a copy of the image bytes, the frame's
 * parameters, the page it belongs to and its rotation in quarter turns.
 */
public final class FrameData {
    public ByteBuffer buffer;
    public FrameSize params;
    public int pageIndex;
    public int rotation;
}
