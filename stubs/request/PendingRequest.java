package request;

/** Stand-in for an unidentified library request that drops its references when done. */
public final class PendingRequest {
    public Object listener;
    public Object request;
}
