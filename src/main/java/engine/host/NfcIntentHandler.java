package engine.host;

import channels.NewIntentListener;
import channels.TagListener;

import android.content.Intent;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;

import androidx.lifecycle.Lifecycle;

import com.ralnevio.documentreader.api.DocumentReaderController;
import com.ralnevio.documentreader.api.nfc.IsoDepTag;

import io.flutter.embedding.engine.plugins.lifecycle.HiddenLifecycleReference;

import java.util.HashSet;

import handlers.CameraCallback;

import app.config.binding.NfcSettings;

import app.activity.ActivityRef;

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.PluginRegistry;

import android.app.Activity;

/**
 * The plugins' binding to the Flutter activity: the activity, its lifecycle, the intent and tag
 * listeners, and, for an NFC intent, the reader command armed from Dart.
 */
public final class NfcIntentHandler implements ActivityPluginBinding {
    public final ActivityRef engine;
    public final HiddenLifecycleReference lifecycleRef;
    public final HashSet<NewIntentListener> newIntentListeners = new HashSet<>();
    public final HashSet<TagListener> tagListeners = new HashSet<>();

    public final HashSet<NewIntentListener> nfcTargets = new HashSet<>();
    public final HashSet<PluginRegistry.RequestPermissionsResultListener> pendingTargets = new HashSet<>();
    public final HashSet<PluginRegistry.ActivityResultListener> activeTargets;

    public NfcIntentHandler(final ActivityRef engine, Lifecycle lifecycle) {
        // allocated but never stored
        new HashSet<>();
        activeTargets = new HashSet<>();
        this.engine = engine;
        lifecycleRef = new HiddenLifecycleReference(lifecycle);
    }

    @Override
    public Activity getActivity() {
        return engine;
    }

    @Override
    public Object getLifecycle() {
        return lifecycleRef;
    }

    public final void addNewIntentListener(NewIntentListener newIntentListener) {
        newIntentListeners.add(newIntentListener);
    }

    public final void addTagListener(TagListener tagListener) {
        tagListeners.add(tagListener);
    }

    @Override
    public void addRequestPermissionsResultListener(PluginRegistry.RequestPermissionsResultListener listener) {
        pendingTargets.add(listener);
    }

    @Override
    public void addActivityResultListener(PluginRegistry.ActivityResultListener listener) {
        activeTargets.add(listener);
    }

    /** The activity's permission result, told to each listener; true when one handled it. */
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean handled = false;
        for (PluginRegistry.RequestPermissionsResultListener listener : pendingTargets) {
            handled = listener.onRequestPermissionsResult(requestCode, permissions, grantResults) || handled;
        }
        return handled;
    }

    /** The activity's result, told to each listener; true when one handled it. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean handled = false;
        for (PluginRegistry.ActivityResultListener listener : activeTargets) {
            handled = listener.onActivityResult(requestCode, resultCode, data) || handled;
        }
        return handled;
    }

    /**
     * The command runs once for each registered intent listener (the plugin registers itself), so
     * without one nothing runs.
     */
    public final void handleIntent(Intent intent) {
        // Each NFC tag intent runs the reader command that is currently pending
        for (NewIntentListener target : newIntentListeners) {
            // Only tech-discovered intents are handled; every other action is skipped.
            if (!"android.nfc.action.TECH_DISCOVERED".equals(intent.getAction())) {
                continue;
            }
            // IsoDep.get returns null when the tag lacks IsoDep, and that null is passed on inside
            // the IsoDepTag.
            IsoDep tech = IsoDep.get((Tag) intent.getParcelableExtra("android.nfc.extra.TAG"));
            // No armed command, like an unrecognised one, does nothing. An armed job runs once:
            // the next tag is only reported to the app.
            String command = NfcSettings.command;
            NfcSettings.command = null;
            switch (command == null ? "" : command) {
                case "readRFID" -> {
                    DocumentReaderController
                            .getInstance()
                            .startNfcReading(new IsoDepTag(tech), NfcSettings.rfidPropertyKey, NfcSettings.injectorProvider.get());
                }
                case "engageDeviceNFC" -> DocumentReaderController
                        .getInstance()
                        .engageDeviceNfc(new IsoDepTag(tech), new CameraCallback(12));
                case "retrieveDataNFC" -> DocumentReaderController
                        .getInstance()
                        .startRetrievalNfc(null, new IsoDepTag(tech), NfcSettings.retrieveDataNfcProperty, new CameraCallback(13));
                default -> {
                }
            }
        }

    }
}
