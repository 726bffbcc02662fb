package bsi;

/** A document result that ResultTask mode 9 hands to BsiParams.onDocumentResult. */
public final class DocResult {
}
