package function;

/** Stand-in for androidx.core's Supplier as CameraX uses it. */
public interface ValueSupplier {
    Object get();
}
