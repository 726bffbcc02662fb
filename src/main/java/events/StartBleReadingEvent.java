package events;

/**
 * Its canonical name is the broadcast action on which a BaseBleActivity runs startBleReading.
 */
public final class StartBleReadingEvent {
    private StartBleReadingEvent() {
    }
}
