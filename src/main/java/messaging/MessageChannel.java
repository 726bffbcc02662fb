package messaging;

/**
 * A small holder that several jobs share: the outcome of an online request (kind 28: the body
 * read and its error), or a node of a linked list of values (kind 10: value and next).
 */
public final class MessageChannel {
    public final int kind;
    public Object body;
    public Object error;
    public Object value;
    public Object next;

    public MessageChannel(Object body, Object error, int kind) {
        this.kind = kind;
        this.body = body;
        this.error = error;
    }

    public MessageChannel(int kind, boolean unused) {
        this.kind = kind;
    }
}
