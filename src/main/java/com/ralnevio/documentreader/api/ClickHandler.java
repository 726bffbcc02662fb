/*
 * Handles clicks on the capture overlay. Mode 0 forwards the clicked view's id to the host
 * activity. Any other mode first passes the click to the controller's backend session, if one
 * exists, and then maps an Integer view tag from 1001 to 1006 onto a programmatic click of the
 * matching overlay button, so tagged views can trigger the built-in flash, capture, close, help,
 * skip and gallery actions.
 */
package com.ralnevio.documentreader.api;

import android.view.View;

public final class ClickHandler implements View.OnClickListener {
    public final int mode;
    public final CaptureOverlayFragment owner;

    public ClickHandler(CaptureOverlayFragment host, int mode) {
        this.mode = mode;
        this.owner = host;
    }

    @Override
    public final void onClick(View view) {
        CaptureOverlayFragment fragment = this.owner;
        switch (this.mode) {
            case 0:
                TouchHostCallback callbacks = fragment.callbacks;
                if (callbacks != null) {
                    // The id is read only when a host is attached; without callbacks the click is
                    // dropped.
                    int id = view.getId();
                    ((CaptureActivity3) callbacks).onButtonClick(id);
                }
                return;
            default:
                // In this mode the backend session sees every click, whether or not the tag maps
                // to a button.
                if (DocumentReaderController.getInstance().backendSession != null) {
                    DocumentReaderController.getInstance().backendSession.onClick(view);
                }

                // Views with no tag, a non-Integer tag, or a tag outside 1001 to 1006 reach only
                // the backend session. For example, tag 1002 runs captureButton's own listener as
                // if it were tapped.
                if (view.getTag() instanceof Integer) {
                    int clickTag = (Integer) view.getTag();
                    switch (clickTag) {
                        case 1001:
                            fragment.flashButton.callOnClick();
                            break;
                        case 1002:
                            fragment.captureButton.callOnClick();
                            break;
                        case 1003:
                            fragment.closeButton.callOnClick();
                            break;
                        case 1004:
                            fragment.helpButton.callOnClick();
                            break;
                        case 1005:
                            fragment.skipButton.callOnClick();
                            break;
                        case 1006:
                            fragment.galleryButton.callOnClick();
                            break;
                    }
                }
        }
    }
}
