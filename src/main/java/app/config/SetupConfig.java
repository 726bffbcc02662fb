package app.config;

/** The config of a registry entry: its mode. */
public final class SetupConfig {
    public final int mode;

    public SetupConfig(int mode) {
        this.mode = mode;
    }
}
