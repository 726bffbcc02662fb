package channels;

import android.content.Intent;

/** Stand-in for Flutter's PluginRegistry.NewIntentListener: a plugin told of the activity's new intents. */
public interface NewIntentListener {
    boolean onNewIntent(Intent intent);
}
