package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.util.Log;

/** Abstraction over reading the value of the content sizing flag in the application package's metadata. */
public abstract class ContentSizingFlags {
  /**
   * Returns the boolean value of the application package's meta-data entry
   * "io.flutter.embedding.android.EnableContentSizing", or false if it cannot be read.
   */
  public static boolean isContentSizingEnabled(Context context) {
    // The application context makes the lookup use the app's own package name.
    Context appContext = context.getApplicationContext();
    BaseBundle metadata = null;
    try {
      metadata = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(),
          PackageManager.GET_META_DATA).metaData;
    } catch (PackageManager.NameNotFoundException e) {
      Log.e("ContentSizingFlag", "Could not get metadata");
    }

    // An app with no meta-data block has null metaData, and a missing key defaults to false.
    return metadata != null ?
        metadata.getBoolean("io.flutter.embedding.android.EnableContentSizing", false) :
        false;
  }
}
