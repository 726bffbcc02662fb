package app.task;

import app.config.SetupConfig;

/** A registry entry: its config and its priority. */
public final class SetupEntry {
    public final SetupConfig config;
    public final int priority;

    public SetupEntry(SetupConfig config, int priority) {
        this.config = config;
        this.priority = priority;
    }
}
