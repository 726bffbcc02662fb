/*
 * Turns reader events into ReaderViewModel LiveData updates. The result dispatch publishes the
 * result and clears the session for status 0 or 4. The progress dispatch marks status as TRUE,
 * splits progress.width into an event code and a type, sets isBackSide and an icon for group
 * events, and forwards progress events only while isBackSide is set.
 */
package app.reader2;

import app.util.ResultDispatcher;

import app.liveness.DocumentData;
import app.liveness.Size2;

import errors.ErrorInfo;

public final class ReaderEventListener extends ResultDispatcher {
    public final ReaderViewModel model;

    public ReaderEventListener(ReaderViewModel readerViewModel) {
        this.model = readerViewModel;
    }

    @Override // app.util.ResultDispatcher
    public final void dispatch(int status, DocumentData result, ErrorInfo error) {
        // Every other status, including one carrying an error, is ignored here.
        if (status == 0 || status == 4) {
            this.model.resultData.postValue(result);
            this.model.session = null;
        }
    }

    @Override // app.util.ResultDispatcher
    public final void dispatch(Size2 progress) {
        this.model.statusData.postValue(Boolean.TRUE);
        int fullCode = progress.width;
        // From 196608 upwards the high bits hold the event code and the low 16 bits the type
        if ((fullCode >= 196608 ? fullCode & (-65536) : fullCode) == 196608) {
            this.model.config.logger.logInfo("New group: " + (progress.width & 65535));
            int icon;
            switch (progress.width & 65535) {
                case 2:
                case 102:
                case 152:
                    this.model.isBackSide = true;
                    icon = 2131559924;
                    break;
                case 3:
                case 103:
                case 153:
                    this.model.isBackSide = true;
                    icon = 2131559923;
                    break;
                case 21:
                case 23:
                case 150:
                case 165:
                    this.model.isBackSide = false;
                    icon = 2131559588;
                    break;
                // Types outside the listed cases keep the previous isBackSide value.
                default:
                    icon = 2131559922;
                    break;
            }
            // The icon is published only while isBackSide is true; otherwise null clears it.
            this.model.iconData.postValue(this.model.isBackSide ? Integer.valueOf(icon) : null);
            return;
        }
        // A width below 196608 is used unchanged, so this matches only an exact 65547.
        if ((fullCode >= 196608 ? fullCode & (-65536) : fullCode) == 65547) {
            if (this.model.isBackSide) {
                // Progress reaches observers only after a group event has set isBackSide.
                this.model.progressData.postValue(progress);
            }
            int code = progress.width;
            // height & -16 clears the low four bits, so a height of 37 is logged as 32.
            this.model.config.logger.logInfo("Progress: " + (progress.height & (-16)) + " code: " + (code >= 196608 ? code & (-65536) : code) + " type: " + (progress.width & 65535));
        }
    }
}
