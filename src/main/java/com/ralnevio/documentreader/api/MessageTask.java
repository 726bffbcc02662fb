package com.ralnevio.documentreader.api;

import android.view.View;
import android.widget.TextView;

/**
 * Shows or hides a message of the custom capture layout after the views are laid out: index 0 is
 * the main text, any other the hint. A message replaced by a newer one before this runs is
 * skipped.
 */
public final class MessageTask implements Runnable {
    public final CaptureFragment fragment;
    public final String message;
    public final boolean show;
    public final int index;

    public MessageTask(CaptureFragment fragment, String message, boolean show, int index) {
        this.fragment = fragment;
        this.message = message;
        this.show = show;
        this.index = index;
    }

    @Override
    public void run() {
        if (fragment.isInactive() || message != fragment.pendingMessage) {
            return;
        }
        TextView view = index == 0 ? fragment.textMain : fragment.textHint;
        view.setText(message);
        view.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }
}
