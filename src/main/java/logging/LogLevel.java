package logging;

/** The core's log level, written into the processing params by its name. */
public final class LogLevel {
    private final String name;

    public LogLevel(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
