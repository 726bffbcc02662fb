package com.ralnevio.documentreader.api;

import errors.ErrorInfo;
import geometry.CornerPoint;

/**
 * Reports corner drags and the final result. The error may accompany a failed result.
 */
public interface ScanCallback
{
    void onCornerMoved(CornerPoint point);

    void onResult(boolean value, String event, ErrorInfo error);
}
