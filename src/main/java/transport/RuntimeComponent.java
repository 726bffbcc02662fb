package transport;

import java.io.Closeable;

/**
 * Closing the component closes the persistent event store. The cast fails for any other store
 * type.
 */
public final class RuntimeComponent implements Closeable {
    public inject.Provider executorProvider;
    public values.InstanceHolder applicationContext;
    public inject.Provider schedulerProvider;
    public inject.Provider eventStoreProvider;
    public inject.Provider runtimeProvider;

    @Override
    public final void close() {
        ((store.PersistentEventStore) ((store.EventStore) this.eventStoreProvider.get())).close();
    }
}
