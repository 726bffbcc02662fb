package processing;

/** A document type that the processing params may name (ScenarioParams.documentTypes). */
public final class DocumentType {
}
