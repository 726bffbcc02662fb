package com.ralnevio.documentreader.api;

import errors.ErrorInfo;
import download.Point2;

/**
 * Reports a database download's progress and its final result. The error may accompany a failed result.
 */
public interface ScanCallback
{
    void onCornerMoved(Point2 point);

    void onResult(boolean value, String event, ErrorInfo error);
}
