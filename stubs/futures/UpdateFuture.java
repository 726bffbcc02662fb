package futures;

import com.google.common.util.concurrent.ListenableFuture;

/** Stand-in for the ListenableFuture of a CameraX VideoCapture surface update. */
public interface UpdateFuture<V> extends ListenableFuture<V> {
}
