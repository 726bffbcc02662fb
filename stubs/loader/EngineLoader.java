package loader;

import android.content.Context;

import io.flutter.embedding.engine.FlutterJNI;

import java.io.File;

/**
 * Stand-in for Flutter's FlutterLoader: there is no native library or Dart bundle to load here, so
 * initialisation only settles where the app bundle would stand.
 */
public final class EngineLoader {
    public static final class AppInfo {
        public final String appBundlePath;

        AppInfo(String appBundlePath) {
            this.appBundlePath = appBundlePath;
        }
    }

    public boolean initialized;
    public AppInfo appInfo;
    public final FlutterJNI flutterJni = new FlutterJNI();

    public void startInitialization(Context context) {
        if (appInfo == null) {
            appInfo = new AppInfo(new File(context.getFilesDir(), "flutter_assets").getPath());
        }
    }

    public void ensureInitializationComplete(Context context, String[] args) {
        startInitialization(context);
        initialized = true;
    }
}
