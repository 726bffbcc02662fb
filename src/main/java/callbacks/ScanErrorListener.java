package callbacks;

import errors.ErrorInfo;

import mdl.DocumentList;

/** Receives an mDL device engagement's result: the holder's retrieval methods, or an error. */
public interface ScanErrorListener {
    void onDocuments(DocumentList documents, ErrorInfo error);
}
