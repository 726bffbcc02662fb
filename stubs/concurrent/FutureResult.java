package concurrent;

import com.google.common.util.concurrent.ListenableFuture;

/** Stand-in for the ListenableFuture that CameraX's future utilities hand around. */
public interface FutureResult<V> extends ListenableFuture<V> {
}
