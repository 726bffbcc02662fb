package events;

/** Stand-in for an unidentified plugin's event sink: sends one event. */
public interface EventSink {
    void send(Object event);
}
