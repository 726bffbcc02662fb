package dart;

/** Stand-in for Flutter's DartExecutor.DartEntrypoint: the Dart function to run and its bundle. */
public final class Entrypoint {
    public final String appBundlePath;
    public final String entrypointFunctionName;

    public Entrypoint(String appBundlePath, String entrypointFunctionName) {
        this.appBundlePath = appBundlePath;
        this.entrypointFunctionName = entrypointFunctionName;
    }
}
