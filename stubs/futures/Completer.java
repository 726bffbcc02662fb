package futures;

import java.util.concurrent.CompletableFuture;

/** Stand-in for concurrent-futures' CallbackToFutureAdapter.Completer: completes the analysis future. */
public final class Completer extends CompletableFuture<Object> {
}
