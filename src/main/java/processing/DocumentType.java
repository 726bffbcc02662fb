package processing;

/** A document type that the processing params may name (ScenarioParams.documentTypes). */
public final class DocumentType {
    /** Written as a request's "faceMetadata" entry: ID, roll angle and bounds (app.liveness.Bounds). */
    public int id;
    public double rollAngle;
    public Object bounds;
}
