/*
 * Holds the providers that wire the transport runtime; TransportRuntime.getInstance reads
 * runtimeProvider, and close shuts the event store obtained from eventStoreProvider.
 */
package transport;

import com.google.android.datatransport.runtime.dagger.internal.InstanceFactory;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;

import java.io.Closeable;

import javax.inject.Provider;

public final class RuntimeComponent implements Closeable {
    public Provider executorProvider;
    public InstanceFactory applicationContext;
    public Provider schedulerProvider;
    public Provider eventStoreProvider;
    public Provider runtimeProvider;

    /**
     * Fails with ClassCastException unless the provider yields an SQLiteEventStore.
     */
    @Override
    public final void close() {
        ((SQLiteEventStore) ((EventStore) this.eventStoreProvider.get())).close();
    }
}
