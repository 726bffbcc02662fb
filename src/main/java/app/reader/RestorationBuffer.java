package app.reader;

/**
 * The reader's session state that outlives one screen: stop and cancel requests, the connection
 * and failure flags of the chip and BLE exchange, the mDL request with its documents, and the
 * results waiting to be handed on.
 */
public final class RestorationBuffer {
    public volatile boolean stopRequested;
    public volatile boolean cancelRequested;
    public volatile boolean connected;
    public volatile boolean bleStalled;
    public volatile boolean nfcFailure;
    public volatile boolean active;
    public Object documentList;
    public Object retrieveRequest;
    public Object rfidResult;
    public Object pendingRfidResult;
    public Object passwordState;
    public byte[] data;
}
