package com.ralnevio.documentreader.api;

import errors.ErrorInfo;

/** Completion of a reader action (ResultTask mode 2): the action and its error, if any. */
public interface ActionCompletionListener {
    void onCompleted(int action, ErrorInfo error);
}
