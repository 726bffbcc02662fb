package app.util;

import app.liveness.ScanParams;

import com.ralnevio.documentreader.api.DocReaderHolder;

import model.ReadRequest;

/** Finds a scenario among those the core reported at initialisation. */
public final class ProcessingUtil {
    private ProcessingUtil() {
    }

    /** The scenario of that name, or null when the core reported none such (or name is null). */
    public static ScanParams resolveScanParams(String name, ReadRequest request) {
        if (name == null) {
            return null;
        }
        for (Object params : DocReaderHolder.state.scanParams) {
            if (name.equals(((ScanParams) params).name)) {
                return (ScanParams) params;
            }
        }
        return null;
    }
}
