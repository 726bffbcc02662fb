package execution;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Stand-in for kotlinx.coroutines' DispatchException (1.10; the served 1.5.2 has none): a
 * dispatcher failed while asked to dispatch.
 */
public final class WrappedException extends RuntimeException {
    public WrappedException(Throwable cause, CoroutineDispatcher dispatcher, CoroutineContext context) {
        super("Coroutine dispatcher " + dispatcher + " threw an exception, context = " + context, cause);
    }
}
