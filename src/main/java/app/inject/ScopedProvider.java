/*
 * Wraps a provider so its first result is computed once and returned on every later get. It uses
 * double-checked locking on two volatile fields.
 */
package app.inject;

import javax.inject.Provider;

public final class ScopedProvider implements Provider {

    /**
     * A sentinel meaning no value yet, so a null result from the delegate can still be cached.
     */
    public static final Object UNINITIALIZED = new Object();

    public volatile ProviderSource delegate;
    public volatile Object value;

    public ScopedProvider() {
    }

    public static Provider of(ProviderSource delegate) {
        // A source that is already scoped is returned unchanged.
        if ((Object) delegate instanceof ScopedProvider) {
            return delegate;
        }
        ScopedProvider provider = new ScopedProvider();
        provider.value = UNINITIALIZED;
        provider.delegate = delegate;
        return provider;
    }

    @Override
    public final Object get() {
        Object typedValue = value;
        if (typedValue == UNINITIALIZED) {
            synchronized (this) {
                typedValue = value;
                if (typedValue == UNINITIALIZED) {
                    typedValue = delegate.get();
                    // The lock is reentrant, so a recursive get inside delegate.get may already
                    // have stored a value. Only a different instance is rejected.
                    final Object currentValue = value;
                    if (currentValue != UNINITIALIZED && currentValue != typedValue) {
                        throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + currentValue + " & " + typedValue + ". This is likely due to a circular dependency.");
                    }
                    value = typedValue;
                    // Dropping the delegate releases it once value is set; later calls no longer
                    // read it.
                    delegate = null;
                }
            }
        }
        return typedValue;
    }
}
