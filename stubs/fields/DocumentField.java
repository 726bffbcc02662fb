package fields;

/** Stand-in for an unidentified library field refreshed by ActionTask 17 and 19. */
public interface DocumentField {
    void refresh();
}
