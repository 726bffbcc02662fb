package mdl;

import types.DocumentType;

import java.util.ArrayList;
import java.util.List;

public final class DocumentList {
    public ArrayList sessions;

    /**
     * Returns the first session whose type equals the given type's value. Returns null for a null
     * or empty list, a null type, or no match.
     */
    public final SessionInfo findByType(DocumentType documentType) {
        List list = this.sessions;
        if (list != null && !list.isEmpty() && documentType != null) {
            for (SessionInfo info : (ArrayList<SessionInfo>) this.sessions) {
                if (info.documentType == documentType.getValue()) {
                    return info;
                }
            }
        }
        return null;
    }
}
