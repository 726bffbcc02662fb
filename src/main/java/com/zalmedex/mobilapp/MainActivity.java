/*
 * Flutter host activity that reports NFC tag ids to the Dart side. configureFlutterEngine creates
 * the method channel and finds the NFC adapter. onResume turns on foreground dispatch and onPause
 * turns it off; tags then arrive through onNewIntent, which hex-encodes the tag id and invokes
 * onTagDiscovered over the channel. Before the engine is configured, the channel and adapter are
 * null and the NFC steps do nothing.
 */
package com.zalmedex.mobilapp;

import app.activity.ActivityRef;

import app.channel.BinaryCodec;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;

import java.util.Arrays;

import engine.host.EngineInstance;
import kotlin.jvm.internal.Intrinsics;

public final class MainActivity extends ActivityRef {
    public static final int REQUEST_CODE = 0;
    public NfcAdapter nfcAdapter;
    public BinaryCodec flutterChannel;
    public boolean foregroundEnabled;
    /**
     * Channel name shared with the Dart side; both ends must use the same string for calls to
     * arrive.
     */
    public final String channelName = "com.zalmedex.mobilapp.flutter_to_kotlin_communication";

    /**
     * Creates the app channel on the engine's messenger and takes the device's NFC adapter;
     * foreground dispatch is on wherever there is one.
     */
    @Override
    public final void configureFlutterEngine(EngineInstance flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        flutterChannel = new BinaryCodec(flutterEngine.dartExecutor.getBinaryMessenger(), channelName);
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        foregroundEnabled = nfcAdapter != null;
    }

    public final void enableNfcDispatch() {
        // The pending intent targets this same activity, so discovered tags come back through
        // onNewIntent.
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(536870912);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 167772160);
        IntentFilter[] intentFilters = new IntentFilter[0];
        String[][] techLists = new String[0][];
        NfcAdapter nfcAdapter2 = nfcAdapter;
        if (nfcAdapter2 != null) {
            nfcAdapter2.enableForegroundDispatch(this, pendingIntent, intentFilters, techLists);
            return;
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        super.onNewIntent(intent);
        String action = intent.getAction();
        // Only tag and tech discovery intents are handled; any other new intent goes only to the
        // superclass.
        if (Intrinsics.areEqual(action, "android.nfc.action.TAG_DISCOVERED") || Intrinsics.areEqual(action, "android.nfc.action.TECH_DISCOVERED")) {
            Tag tag = (Tag) intent.getParcelableExtra("android.nfc.extra.TAG");
            if (tag != null) {
                byte[] bytes = tag.getId();
                Intrinsics.checkNotNullExpressionValue(bytes, "getId(...)");
                // Hex-encode the tag id without separators
                StringBuilder stringBuilder = new StringBuilder();
                StringBuilder appendable = stringBuilder;
                appendable.append((CharSequence) "");
                int index = 0;
                // Each byte becomes two uppercase hex digits, and %02X treats a negative byte as
                // unsigned, so bytes 0x04 and (byte) 0xA1 give "04A1".
                for (byte element : bytes) {
                    index++;
                    if (index > 1) {
                        appendable.append((CharSequence) "");
                    }
                    String hex = String.format("%02X", Arrays.copyOf(new Object[]{Byte.valueOf(element)}, 1));
                    appendable.append((CharSequence) hex);
                }
                appendable.append((CharSequence) "");
                String tagId = stringBuilder.toString();
                Intrinsics.checkNotNullParameter(tagId, "tagId");
                BinaryCodec binaryCodec = flutterChannel;
                // Without a configured channel the id is dropped; the null callback means no reply
                // from Dart is awaited.
                if (binaryCodec != null) {
                    binaryCodec.invokeMethod("onTagDiscovered", tagId, null);
                }
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Dispatch is turned off only when onResume could have turned it on.
        if (foregroundEnabled && nfcAdapter != null) {
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (foregroundEnabled) {
            enableNfcDispatch();
        }
    }
}
