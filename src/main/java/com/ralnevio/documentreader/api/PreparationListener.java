/*
 * Callback that receives whether native preparation succeeded, along with any error it produced.
 */
package com.ralnevio.documentreader.api;

public interface PreparationListener {
    void onPrepared(boolean z, errors.ErrorInfo errorInfo);
}
