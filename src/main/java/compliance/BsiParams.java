package compliance;

/** The BSI TR-03135 report setting: whether the core generates the result. */
public final class BsiParams {
    public Boolean generateResult;
}
