package results;

/**
 * The outcome that callback.ResultListener hands on; nothing in the code reads a member of it.
 */
public class ReadResult {
}
