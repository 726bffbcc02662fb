package com.ralnevio.documentreader.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import app.ble.BleDeviceManager;
import app.config.binding.DocumentReaderPlugin;
import app.liveness.Size2;
import app.reader2.ReaderEventListener;

import com.ralnevio.core.NativeWrapper;
import com.ralnevio.core.PKDCertificate;
import com.upokecenter.cbor.CBORObject;
import com.zalmedex.mobilapp.MainActivity;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowIsoDep;

import start.BleReader;

/**
 * RFID reading and mDL engagement and retrieval from the plugin, through RfidActivity and
 * MdlReadActivity, the core stand-in and a tapped IsoDep chip, or a chip on a BLE reader. Screens
 * go to target/ as PNGs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ChipReadingTest.Chip.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChipReadingTest {
    /**
     * The tapped chip: records each APDU and answers its status word, after the file for a READ
     * BINARY and the reply for an ENVELOPE; or, when set, a chip of applications and files answers.
     */
    @Implements(IsoDep.class)
    public static class Chip extends ShadowIsoDep {
        static final List<String> apdus = new CopyOnWriteArrayList<>();
        static byte[] file = {};
        static byte[] reply = {};
        static int status;
        static BleReader.Chip files;

        @Implementation
        protected byte[] transceive(byte[] apdu) {
            apdus.add(HexFormat.of().withUpperCase().formatHex(apdu));
            return files != null ? files.answer(apdu)
                    : BleReader.Chip.status(apdu[1] == (byte) 0xB0 ? file : apdu[1] == (byte) 0xC3 ? reply : new byte[0], status);
        }
    }

    final List<String> toDart = new ArrayList<>();
    final List<Object> replies = new ArrayList<>();
    ActivityController<MainActivity> main;
    MainActivity app;
    BinaryMessenger messenger;

    @Before
    public void start() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        // Frames come only as the clock advances, so the screens' endless idle animations let idling end.
        ShadowChoreographer.setPaused(true);
        // A normal permission: granted on install.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.NFC);
        DocReaderHolder.state.apiState = null;
        main = Robolectric.buildActivity(MainActivity.class).setup();
        app = main.get();
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        messenger = app.getFlutterEngine().dartExecutor.getBinaryMessenger();
        messenger.dart = (channel, message, reply) -> toDart.add(channel + " "
                + (message instanceof MethodCall call ? call.method + " " + call.arguments : message));
        Chip.apdus.clear();
        Chip.status = 0x9000;
        Chip.files = null;
    }

    @After
    public void outOfRange() {
        System.clearProperty("robolectric.bindRealServices");
    }

    void call(String method, Object args) {
        messenger.handleMessageFromDart(DocumentReaderPlugin.CHANNEL, new MethodCall(method, args), replies::add);
    }

    String reply() throws InterruptedException {
        for (int i = 0; i < 1000 && replies.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertEquals(1, replies.size());
        return replies.remove(0).toString();
    }

    /**
     * The state a successful initialisation leaves, set by the test: initialize runs (the core gets
     * its sender, and refuses the licence), then the core counts as loaded, the licence and RFID as valid.
     */
    DocumentReaderController initialised() throws Exception {
        call("initialize", List.of(Map.of("license", "AQID")));
        reply();
        DocumentReaderController reader = DocumentReaderController.getInstance();
        reader.engine.core = DocReaderHolder.getNativeCore();
        reader.licenseState.status = true;
        reader.licenseState.rfidInitialized = true;
        DocReaderHolder.getFrameProcessor().rfidAvailable = true;
        return reader;
    }

    static void screenshot(Activity screen, String file) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static Intent tap() {
        Tag tag = Tag.createMockTag(new byte[] {4, 1}, new int[] {3}, new Bundle[] {new Bundle()}, 0L);
        return new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag);
    }

    @Test
    public void startingBeforeInitialisationAnswersTheNotInitialisedError() throws Exception {
        call("startRfidReading", null);

        assertEquals("[{\"action\":4,\"error\":{\"code\":500,"
                + "\"message\":\"Initialization has not performed yet, or it passed with an error\"}}]", reply());
    }

    /** A reader in range holding an eMRTD application with EF.DG2 (a face group's start); the phone's NFC off. */
    BluetoothDevice readerWithAChip() {
        BluetoothDevice reader = BleReader.inRange("Reader 01");
        BleReader.putChip(reader, new BleReader.Chip().with("A0000002471001", 0x0102, FACE));
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(false);
        return reader;
    }

    /** Starts the RFID screen from Dart in extended mode, the reader named, to read EF.DG2; the screen. */
    RfidActivity rfidScreenWithTheReader() {
        call("startRfidReading", List.of(Map.of("functionality", Map.of("k", true, "deviceName", "Reader 01"),
                "ePassport", Map.of("DG2", true))));
        return Robolectric.buildActivity(RfidActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** A read's reply: done, with the data groups read (FieldType the group, Data its content in Base64). */
    static String read(byte[] content, int... groups) {
        StringBuilder read = new StringBuilder();
        for (int group : groups) {
            read.append(read.length() == 0 ? "" : ",").append("{\"FieldType\":").append(group)
                    .append(",\"Data\":\"").append(java.util.Base64.getEncoder().encodeToString(content).replace("/", "\\/")).append("\"}");
        }
        return "[{\"action\":0,\"results\":{\"processCommandRes\":0,\"ProcessingFinished\":1,\"resultRfid\":1,"
                + "\"ContainerList\":{\"List\":[{\"result_type\":101,\"TDocBinaryInfo\":{\"RFID_RAW_DATA\":[" + read + "]}}]}}}]";
    }

    /** EF.DG2's content on the chips here: the start of a face image group. */
    static final byte[] FACE = {0x75, 0x03, 0x7F, 0x61, 0};

    @Test
    public void aChipOnTheBleReaderConnectedFromDartIsReadByTheScreen() throws Exception {
        BluetoothDevice reader = readerWithAChip();
        initialised();
        call("connect", List.of("Reader 01"));
        assertEquals("[{\"success\":true,\"error\":null}]", reply());

        RfidActivity rfid = rfidScreenWithTheReader();

        // The screen takes the reader's MTU and polls it; the card present starts the read, and the
        // core's APDUs go to the chip through the wrapper and the reader.
        assertEquals(read(FACE, 2), reply());
        assertTrue(rfid.isFinishing());
        assertTrue(Chip.apdus.isEmpty());
        assertEquals("3000B00000000000", HexFormat.of().withUpperCase().formatHex(BleReader.lastCommand(reader)));
        BleDeviceManager.bleWrapper.disconnect();
    }

    @Test
    public void theScreenConnectsTheReaderDartNamesAndReadsItsChip() throws Exception {
        readerWithAChip();
        initialised();

        RfidActivity rfid = rfidScreenWithTheReader();

        // The screen's MTU request, made as the reader connects, waits until it is ready.
        assertEquals(read(FACE, 2), reply());
        assertEquals("Reader 01", rfid.bleWrapper.getConnectedDevice().getName());
        rfid.bleWrapper.disconnect();
    }

    @Test
    public void aTappedChipIsReadByTheCoreAndTheScreenFinishesWithItsResult() throws Exception {
        initialised();
        messenger.handleMessageFromDart("rfidOnChipDetectedEvent", new MethodCall("listen", null), r -> { });
        Chip.file = new byte[] {0x61, 0x02, 0x5F, 0x1F};
        call("startRfidReading", List.of(Map.of("ePassport", Map.of("DG1", true, "DG11", true))));
        Intent screen = shadowOf(app).getNextStartedActivity();
        RfidActivity rfid = Robolectric.buildActivity(RfidActivity.class, screen).setup().get();

        rfid.onNewIntent(tap());

        // The core's resultRfid 1 (each APDU answered 9000) finishes the screen with 0 and the groups read.
        assertEquals(read(Chip.file, 1, 11), reply());
        assertTrue(toDart.contains("rfidOnChipDetectedEvent []"));
        assertEquals(List.of("00A4040C07A0000002471001", "00A4020C020101", "00B00000000000", "00A4020C02010B", "00B00000000000"),
                Chip.apdus);
        assertTrue(rfid.isFinishing());
    }

    @Test
    public void aChipTappedOnTheAppRunsTheReadArmedFromDartOnce() throws Exception {
        initialised();
        call("readRFID", List.of(Map.of("ePassport", Map.of("DG2", true))));

        main.newIntent(tap());

        assertEquals(read(Chip.file, 2), reply());
        assertEquals(List.of("00A4040C07A0000002471001", "00A4020C020102", "00B00000000000"), Chip.apdus);
        // The next chip is only reported as a tag.
        toDart.clear();
        main.newIntent(tap());
        for (int i = 0; i < 50 && Chip.apdus.size() == 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertEquals(List.of("com.zalmedex.mobilapp.flutter_to_kotlin_communication onTagDiscovered 0401"), toDart);
        assertEquals(3, Chip.apdus.size());
    }

    @Test
    public void aChipWithoutTheApplicationShowsTheFailureAndFinishesWith4() throws Exception {
        initialised();
        Chip.status = 0x6A82;
        call("startRfidReading", null);
        RfidActivity rfid = Robolectric.buildActivity(RfidActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        rfid.onNewIntent(tap());

        assertTrue(reply().startsWith("[{\"action\":4,\"results\":{\"processCommandRes\":0,\"ProcessingFinished\":1,"
                + "\"resultRfid\":27266},\"error\":{\"code\":12,"));
        assertEquals(List.of("00A4040C07A0000002471001"), Chip.apdus);
        assertTrue(rfid.isFinishing());
    }

    @Test
    public void aGroupTheChipLacksEndsTheReadWithItsStatusWord() throws Exception {
        initialised();
        Chip.files = new BleReader.Chip().with("A0000002471001", 0x0102, FACE);
        call("readRFID", List.of(Map.of("ePassport", Map.of("DG1", true, "DG2", true))));

        main.newIntent(tap());

        assertEquals("[{\"action\":4,\"results\":{\"processCommandRes\":0,\"ProcessingFinished\":1,\"resultRfid\":27266}}]", reply());
        assertEquals(List.of("00A4040C07A0000002471001", "00A4020C020101"), Chip.apdus);
    }

    @Test
    public void aScreenWithoutAChipTimesOutWith6() throws Exception {
        initialised().externalDeviceApi.timeoutSeconds = 5;
        call("startRfidReading", null);
        RfidActivity rfid = Robolectric.buildActivity(RfidActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertEquals("[{\"action\":6,\"error\":{\"code\":12,\"message\":\"Rfid reader timeout\"}}]", reply());
        assertTrue(rfid.isFinishing());
    }

    @Test
    public void theCoresProgressReachesTheRfidScreen() throws Exception {
        initialised();
        call("startRfidReading", null);
        RfidActivity rfid = Robolectric.buildActivity(RfidActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ReaderEventListener core = new ReaderEventListener(rfid.viewModel);
        Size2 faceGroup = new Size2();
        faceGroup.width = 0x30000 | 2;
        Size2 half = new Size2();
        half.width = 0x1000B;
        half.height = 50;

        messenger.handleMessageFromDart("rfid_progress", new MethodCall("listen", null), r -> { });

        core.dispatch(faceGroup);
        core.dispatch(half);
        for (int i = 0; i < 100 && toDart.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }

        assertEquals(View.VISIBLE, rfid.progressBar.getVisibility());
        assertEquals(50, rfid.progressBar.getProgress());
        assertEquals(List.of("rfid_progress [{\"code\":65547,\"value\":50}]"), toDart);
        assertEquals(rfid.getString(R.string.rfid_progress_face_image), rfid.progressLabel.getText().toString());
        screenshot(rfid, "target/rfid-screen.png");
    }

    /** EF.SOD's content stand-in: a CMS SignedData holding a document signer certificate (serial 1A2B). */
    static final String SIGNED_DATA = "MIIBuAYJKoZIhvcNAQcCoIIBqTCCAaUCAQExADALBgkqhkiG9w0BBwGgggGNMIIBiTCCAS+gAwIBAgICGiswCgYIKoZIzj0EAwIwIzEL"
            + "MAkGA1UEBhMCVVQxFDASBgNVBAMMC0NTQ0EgVXRvcGlhMB4XDTI2MTIxNzAxMjYxN1oXDTM2MTIxNDAxMjYxN1owIzELMAkGA1UEBhMCVVQx"
            + "FDASBgNVBAMMC0NTQ0EgVXRvcGlhMFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEzQnBLTqO2BQvkOZ9wjT11uq7ZQXT2jAAmO7kkdqkCSga"
            + "/8DYIpZl0IzxkfSB+KS9z7oLgzq85Qyn4/nWbNkUvKNTMFEwHQYDVR0OBBYEFBCPFbIF8uHX7bhXQRuVfS8viYNoMB8GA1UdIwQYMBaAFBCP"
            + "FbIF8uHX7bhXQRuVfS8viYNoMA8GA1UdEwEB/wQFMAMBAf8wCgYIKoZIzj0EAwIDSAAwRQIhAKkdHqRWxUX0ft3a6O02DuV0pdtR4g+g6VbQ"
            + "tR0aUybFAiBRK0aLUjDtvexuf1014wOSgODLCt4tA3OPr6a/Hy6nHTEA";

    @Test
    public void aReadAsksDartForThePaCertificatesAndTheCoreKeepsItsAnswer() throws Exception {
        // The core waits for Dart only with the internet permission, as for the other network steps.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        DocumentReaderController reader = initialised();
        byte[] signedData = java.util.Base64.getDecoder().decode(SIGNED_DATA);
        Chip.file = ByteBuffer.allocate(4 + signedData.length).put((byte) 0x77).put((byte) 0x82)
                .putShort((short) signedData.length).put(signedData).array();
        messenger.handleMessageFromDart("pa_certificate_completion", new MethodCall("listen", null), r -> { });
        call("readRFID", List.of(Map.of("PassiveAuth", true, "PKD_UseExternalCSCA", true, "ePassport", Map.of("DG2", true))));

        main.newIntent(tap());
        toDart.remove(0); // the app's own tag message
        for (int i = 0; i < 500 && toDart.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        call("providePACertificates", List.of(List.of(Map.of("binaryData", "Q1NDQQ=="))));

        // The request names the document signer of EF.SOD: serial number and issuer.
        assertEquals(List.of("pa_certificate_completion [{\"serialNumber\":\"MUEyQg==\","
                + "\"issuer\":{\"friendlyName\":\"CN=CSCA Utopia,C=UT\"}}]"), toDart);
        assertEquals("[null]", reply());
        assertTrue(reply().startsWith("[{\"action\":0,"));
        // Dart's data groups replace the default ones (DG1 on).
        assertTrue(reader.extraParams.ePassport.dg2Flag && !reader.extraParams.ePassport.dg1Flag);
        List<PKDCertificate> kept = NativeWrapper.initNativeWrapper().certificates;
        assertEquals("CSCA", new String(kept.get(kept.size() - 1).binaryData, StandardCharsets.US_ASCII));
    }

    @Test
    public void mdlEngagementBeforeInitialisationAnswersTheNotInitialisedError() throws Exception {
        call("engageDeviceByQr", null);

        assertEquals("[{\"action\":4,\"error\":{\"code\":500,"
                + "\"message\":\"Initialization has not performed yet, or it passed with an error\"}}]", reply());
    }

    /**
     * A holder's NDEF handover message (ISO 18013-5 NFC engagement), as its file holds it: an NFC
     * carrier record, its version, maximum command length 255 and response length 4096.
     */
    static byte[] handover() throws Exception {
        byte[] type = "iso.org:18013:nfc".getBytes(StandardCharsets.US_ASCII);
        byte[] payload = {1, 3, 1, 0, (byte) 0xFF, 3, 2, 0x10, 0};
        ByteArrayOutputStream handover = new ByteArrayOutputStream();
        handover.write(new byte[] {0, (byte) (3 + type.length + payload.length), (byte) 0xD4, (byte) type.length, (byte) payload.length});
        handover.write(type);
        handover.write(payload);
        return handover.toByteArray();
    }

    @Test
    public void anMdlIsEngagedOverNfcFromTheHandoverOfTheHolderTapped() throws Exception {
        initialised();
        Chip.file = handover();
        call("engageDeviceNFC", null);

        main.newIntent(tap());

        assertEquals(ENGAGED.substring(0, ENGAGED.indexOf("},{")) + "}]}]", reply());
    }

    /** The holder's BLE server-mode and client-mode UUIDs in the QR code's device engagement. */
    static final UUID SERVER_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    static final UUID CLIENT_UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");

    static byte[] bytes(UUID uuid) {
        return ByteBuffer.allocate(16).putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits()).array();
    }

    /**
     * A holder's QR code text (ISO 18013-5): "mdoc:" and its CBOR DeviceEngagement in base64url,
     * with an NFC retrieval method (max command and response lengths) and a BLE one in server and client mode.
     */
    static String engagementQr() {
        CBORObject methods = CBORObject.NewArray()
                .Add(CBORObject.NewArray().Add(1).Add(1).Add(CBORObject.NewMap().Add(0, 255).Add(1, 4096)))
                .Add(CBORObject.NewArray().Add(2).Add(1).Add(CBORObject.NewMap().Add(0, true).Add(1, true)
                        .Add(10, bytes(SERVER_UUID)).Add(11, bytes(CLIENT_UUID))));
        CBORObject engagement = CBORObject.NewMap().Add(0, "1.0")
                .Add(1, CBORObject.NewArray().Add(1).Add(CBORObject.FromObjectAndTag(new byte[] {(byte) 0xA0}, 24)))
                .Add(2, methods);
        return "mdoc:" + java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(engagement.EncodeToBytes());
    }

    /** The reply to an engagement from engagementQr(): its NFC and BLE retrieval methods. */
    static final String ENGAGED = "[{\"action\":0,\"deviceRetrievalMethods\":["
            + "{\"type\":1,\"version\":1,\"cmdMaxLength\":255,\"respMaxLength\":4096,\"clientModeSupport\":false,"
            + "\"clientModeUUID\":\"\",\"serverModeSupport\":false,\"serverModeUUID\":\"\"},"
            + "{\"type\":2,\"version\":1,\"cmdMaxLength\":0,\"respMaxLength\":0,\"clientModeSupport\":true,"
            + "\"clientModeUUID\":\"AAD_8QAAEACAAACAX5s0-w\",\"serverModeSupport\":true,\"serverModeUUID\":\"AAD_8AAAEACAAACAX5s0-w\"}]}]";

    @Test
    public void anMdlIsEngagedFromAQrCodesTextGivenByDart() throws Exception {
        initialised();

        call("engageDeviceByQrText", List.of(engagementQr()));

        assertEquals(ENGAGED, reply());
    }
}
