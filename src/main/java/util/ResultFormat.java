package util;

import app.liveness.DocumentData;
import app.liveness.DocumentType;

/** The recognised document's format: the dFormat of its first type (2 a booklet), -1 without one. */
public final class ResultFormat {
    private ResultFormat() {
    }

    public static int getResultType(DocumentData results) {
        if (results == null || results.documentTypes == null || results.documentTypes.isEmpty()) {
            return -1;
        }
        return ((DocumentType) results.documentTypes.get(0)).format;
    }
}
