package retrieval;

import mdl.Document;

import java.util.ArrayList;

/**
 * What an mDL data retrieval asks for: the retrieval method, and a preset or explicit document
 * requests (neither means all documents).
 */
public final class RetrieveDataProperty {
    public RetrievalMode deviceRetrieval;
    public DocRequestPreset docRequestPreset;
    public final ArrayList<Document> docRequests = new ArrayList<>();
}
