package config;

/** Stand-in for profileinstaller's ProfileInstaller.DiagnosticsCallback: the install outcome. */
public interface ResourceConfig {
    void onResultReceived(int code, Object data);
}
