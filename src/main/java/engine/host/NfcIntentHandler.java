package engine.host;

import nfc.NfcConstants;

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

import app.config.binding.NfcScanTarget;
import app.config.binding.NfcSettings;

import ui.ActivityRef;
import plugins.ActivityPluginBinding;

/**
 * Holds the activity's intent and tag listeners and runs the pending reader command for NFC
 * intents.
 */
public final class NfcIntentHandler implements ActivityPluginBinding {
    public final ActivityRef engine;
    public final HiddenLifecycleReference lifecycleRef;
    public final HashSet<NewIntentListener> newIntentListeners = new HashSet<>();
    public final HashSet<TagListener> tagListeners = new HashSet<>();

    public final HashSet<NfcScanTarget> nfcTargets = new HashSet<>();
    public final HashSet<NfcScanTarget> pendingTargets = new HashSet<>();
    public final HashSet<NfcScanTarget> activeTargets;

    public NfcIntentHandler(final ActivityRef engine, Lifecycle lifecycle) {
        // allocated but never stored
        new HashSet<>();
        activeTargets = new HashSet<>();
        this.engine = engine;
        lifecycleRef = new HiddenLifecycleReference(lifecycle);
    }

    public final void addNewIntentListener(NewIntentListener newIntentListener) {
        newIntentListeners.add(newIntentListener);
    }

    public final void addTagListener(TagListener tagListener) {
        tagListeners.add(tagListener);
    }

    /**
     * The command runs once for each entry in nfcTargets, so an empty set does nothing and several
     * entries repeat the command on the same tag.
     */
    public final void handleIntent(Intent intent) {
        // Each NFC tag intent runs the reader command that is currently pending
        for (NfcScanTarget target : nfcTargets) {
            NfcConstants nfcConstants = NfcSettings.constants;
            // Only tech-discovered intents are handled; every other action is skipped.
            if (!"android.nfc.action.TECH_DISCOVERED".equals(intent.getAction())) {
                continue;
            }
            // IsoDep.get returns null when the tag lacks IsoDep, and that null is passed on inside
            // the IsoDepTag.
            IsoDep tech = IsoDep.get((Tag) intent.getParcelableExtra("android.nfc.extra.TAG"));
            // Switching on a null command throws NullPointerException; unrecognised commands do
            // nothing.
            switch (NfcSettings.command) {
                case "readRFID" -> {
                    DocumentReaderController
                            .getInstance()
                            .q(new IsoDepTag(tech), NfcSettings.rfidPropertyKey, NfcSettings.injectorProvider.get());
                }
                case "engageDeviceNFC" -> DocumentReaderController
                        .getInstance()
                        .f(new IsoDepTag(tech), new CameraCallback(12));
                case "retrieveDataNFC" -> DocumentReaderController
                        .getInstance()
                        .u(null, new IsoDepTag(tech), NfcSettings.retrieveDataNfcProperty, new CameraCallback(13));
                default -> {
                }
            }
        }

    }
}
