package callback;

import com.google.common.util.concurrent.ListenableFuture;

/** Stand-in for the CameraX future (a ListenableFuture) that a screen-flash step waits on. */
public interface PendingFuture extends ListenableFuture<Object> {
}
