/*
 * Holds the options createEngine reads for one engine; only the activity is required, plugins
 * register automatically by default, and first-frame waiting is off.
 */
package engine.host;

import dart.Entrypoint;
import app.activity.ActivityRef;

import java.util.List;

public final class EngineLaunchConfig {
    public final ActivityRef engine;

    public Entrypoint entrypoint;
    public boolean automaticallyRegisterPlugins = true;
    public boolean waitForFirstFrame = false;

    public String initialRoute;
    public List<String> dartArgs;

    public EngineLaunchConfig(final ActivityRef engine) {
        this.engine = engine;
    }
}
