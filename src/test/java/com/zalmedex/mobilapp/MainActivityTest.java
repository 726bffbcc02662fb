/*
 * Builds MainActivity under Robolectric on a device that reports an NFC feature, swaps the Dart
 * end of the engine's binary messenger for a recorder, and feeds the activity new intents that
 * carry mock tags. Each recorded entry is the channel, the method and the arguments joined by
 * spaces, so the tests compare plain strings. The last test checks foreground dispatch against the
 * shadow NfcAdapter's enabled activity after setup and its disabled activity after pause.
 */
package com.zalmedex.mobilapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;

import io.flutter.plugin.common.MethodCall;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Messages the activity sent towards Dart, in the order sent, each as channel, method and
     * arguments separated by single spaces.
     */
    private final List<String> toDart = new ArrayList<>();
    private ActivityController<MainActivity> controller;

    @Before
    public void start() {
        // The device has an NFC chip.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_NFC, true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The handler is replaced after setup, so only messages sent from here on are recorded;
        // each message is cast to MethodCall, so any other message type would throw
        // ClassCastException.
        controller.get().getFlutterEngine().dartExecutor.getBinaryMessenger().dart = (channel, message, reply) -> {
            MethodCall call = (MethodCall) message;
            toDart.add(channel + " " + call.method + " " + call.arguments);
        };
    }

    private static Intent tagIntent(String action, byte... id) {
        // createMockTag is a hidden static method of Tag, so it is reached through reflection; the
        // tag gets the given id, an empty tech list and no extras.
        Tag tag = ReflectionHelpers.callStaticMethod(Tag.class, "createMockTag",
                ClassParameter.from(byte[].class, id), ClassParameter.from(int[].class, new int[0]),
                ClassParameter.from(Bundle[].class, new Bundle[0]), ClassParameter.from(long.class, 0L));
        return new Intent(action).putExtra(NfcAdapter.EXTRA_TAG, tag);
    }

    @Test
    public void tappedTagIdReachesDartAsHex() {
        // The id bytes 04 A1 must come back as the upper-case hex string 04A1, and 0xFF in the
        // second tag as FF rather than -1, with no separators.
        controller.newIntent(tagIntent(NfcAdapter.ACTION_TAG_DISCOVERED, (byte) 0x04, (byte) 0xA1));
        controller.newIntent(tagIntent(NfcAdapter.ACTION_TECH_DISCOVERED, (byte) 0x01, (byte) 0x02, (byte) 0xFF));

        String channel = "com.zalmedex.mobilapp.flutter_to_kotlin_communication";
        assertEquals(Arrays.asList(channel + " onTagDiscovered 04A1", channel + " onTagDiscovered 0102FF"), toDart);
    }

    @Test
    public void intentsWithoutTagOrOfOtherActionsSendNothing() {
        // An intent of a handled action with no EXTRA_TAG, and a tagged intent of
        // ACTION_NDEF_DISCOVERED, must both leave the recorder empty.
        controller.newIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED));
        controller.newIntent(tagIntent(NfcAdapter.ACTION_NDEF_DISCOVERED, (byte) 0x04));

        assertTrue(toDart.isEmpty());
    }

    @Test
    public void foregroundDispatchFollowsResumeAndPause() {
        MainActivity activity = controller.get();
        // setup() has already driven the activity through resume, so foreground dispatch is
        // expected to be on before any further lifecycle step.
        assertTrue(activity.foregroundEnabled);
        assertSame(activity, shadowOf(activity.nfcAdapter).getEnabledActivity());

        controller.pause();

        assertSame(activity, shadowOf(activity.nfcAdapter).getDisabledActivity());
    }
}
