package callbacks;

import errors.ErrorInfo;

import mdl.DocumentList;

/** Receives an mDL device engagement's result: the holder's retrieval methods, or an error. */
public interface ScanErrorListener {
    void onDocuments(DocumentList documents, ErrorInfo error);

    /** A failure with no documents, under the names some callers give it. */
    default void onError(Object documents, ErrorInfo error) {
        onDocuments((DocumentList) documents, error);
    }

    default void onResult(Object documents, ErrorInfo error) {
        onDocuments((DocumentList) documents, error);
    }
}
