package x0;

/** Stand-in for androidx.core's view-animator listener wrapper: end, cancel and start callbacks. */
public interface O_2 {
    void a();

    void b();

    void c();
}
