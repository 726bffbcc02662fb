/*
 * Registers one setup entry, built from a listener and a SetupConfig, with the handlers of the
 * shared TaskRegistry when the class is first initialized.
 */
package app.setup;

import app.config.SetupConfig;
import app.listener.ImageListener;
import app.task.RegistrationHandler;
import app.task.SetupEntry;
import app.task.TaskRegistry;
import app.util.ListenerProvider;

public abstract class SetupRegistrar {

    public static volatile RegistrationHandler registrationHandler;

    // Registers an entry with the shared registry when the class is loaded.
    static {
        final TaskRegistry registry = TaskRegistry.instance;
        final ImageListener task = ListenerProvider.get();
        final SetupConfig config = new SetupConfig(3);
        final SetupEntry entry = new SetupEntry(config, 1);
        // A static initializer runs once per class loader, so this block never registers twice.
        registry.handlers.setup(task, entry);
    }
}
