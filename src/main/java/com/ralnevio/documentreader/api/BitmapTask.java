package com.ralnevio.documentreader.api;

import android.graphics.Bitmap;

import app.util.BitmapEncoder;
import app.util.CaptureConfig;

/**
 * Collects one page that the scanner screen took for a read request: the picture is encoded for
 * the request and kept in the screen's page list; once the list holds the configured number of
 * pages (pageLimit, at least one), the pages are sent.
 */
public final class BitmapTask implements Runnable {
    private final CaptureActivity3 activity;
    private final Bitmap bitmap;
    public final int kind;

    public BitmapTask(CaptureActivity3 activity, Bitmap bitmap, int kind) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.kind = kind;
    }

    @Override
    public void run() {
        String page = BitmapEncoder.encode(bitmap, CaptureConfig.sessionListener);
        java.util.ArrayList pages = activity.multiPageList;
        synchronized (pages) {
            if (page != null) {
                pages.add(page);
            }
            if (pages.size() < DocumentReaderController.getInstance().externalDeviceApi.pageLimit) {
                return;
            }
        }
        activity.sendPortraits(pages);
    }
}
