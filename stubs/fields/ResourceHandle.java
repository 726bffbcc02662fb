package fields;

/** Stand-in for an unidentified library resource closed by ActionTask 13. */
public interface ResourceHandle {
    void close();
}
