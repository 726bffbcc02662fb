package app.util;

import android.window.BackEvent;

import navigation.BackEventCompat;

public abstract class BackEventConverter {
    /**
     * Frame time (BackEvent.getFrameTimeMillis, SDK 36) is not in the SDK 35 classes this builds
     * against, so it is passed as 0. Edge comes first in the constructor.
     */
    public static final BackEventCompat
    convert(BackEvent backEvent) {
        float x = backEvent.getTouchX();
        float y = backEvent.getTouchY();
        float p = backEvent.getProgress();
        int edge = backEvent.getSwipeEdge();

        long time = 0L;

        return new BackEventCompat(edge, p, x, y, time);
    }
}
