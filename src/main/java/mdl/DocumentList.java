/*
 * Holds the session entries reported for documents and finds the first one whose integer type
 * equals a retrieval mode's value.
 */
package mdl;

import retrieval.RetrievalMode;

import java.util.ArrayList;
import java.util.List;

public final class DocumentList {
    public ArrayList sessions;

    public final SessionInfo findByType(RetrievalMode documentType) {
        List list = this.sessions;
        // A null or empty list or a null mode returns null without scanning, as does a scan that
        // finds no match.
        if (list != null && !list.isEmpty() && documentType != null) {
            for (SessionInfo info : (ArrayList<SessionInfo>) this.sessions) {
                if (info.type == documentType.getValue()) {
                    return info;
                }
            }
        }
        return null;
    }
}
