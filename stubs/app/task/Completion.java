package app.task;

/** Stand-in for CameraX's Timebase (not served): the clock of the encoder's input timestamps. */
public enum Completion {
    UPTIME,
    REALTIME
}
