/*
 * A provider type that ScopedProvider.of wraps so its first result is cached.
 */
package app.inject;

import javax.inject.Provider;

public interface ProviderSource extends Provider {
}
