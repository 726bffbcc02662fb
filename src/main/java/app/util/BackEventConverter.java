package app.util;

import android.os.Build;
import android.window.BackEvent;

import navigation.BackEventCompat;

public abstract class BackEventConverter {
    /**
     * Frame time is read only from SDK 36; older levels pass 0. Edge comes first in the
     * constructor.
     */
    public static final BackEventCompat
    convert(BackEvent backEvent) {
        float x = backEvent.getTouchX();
        float y = backEvent.getTouchY();
        float p = backEvent.getProgress();
        int edge = backEvent.getSwipeEdge();

        long time = Build.VERSION.SDK_INT >= 36 ? backEvent.getFrameTimeMillis() : 0L;

        return new BackEventCompat(edge, p, x, y, time);
    }
}
