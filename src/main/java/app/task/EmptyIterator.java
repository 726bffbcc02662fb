package app.task;

/** The failure of an online request, with its message (none when the server sent no body). */
public final class EmptyIterator {
    private final String message;

    public EmptyIterator() {
        this(null);
    }

    public EmptyIterator(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
