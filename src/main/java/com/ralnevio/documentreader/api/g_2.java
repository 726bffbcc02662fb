package com.ralnevio.documentreader.api;

import errors.ErrorInfo;

/** Completion of a reader action (ResultTask mode 2): the action and its error, if any. */
public interface g_2 {
    void b(int action, ErrorInfo error);
}
