package app.event;

/**
 * A target of DispatchReceiver that is told of every broadcast the receiver gets.
 */
public interface BroadcastHandler {
    void onBroadcast();
}
