package transition;

/** Stand-in for androidx.fragment's special-effects completion callback (internal): told that a view transition ended. */
public interface Transitions {
    void complete(Owner owner);
}
