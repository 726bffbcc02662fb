/*
 * Drives mDL retrieval as Dart does, through a ChipReadingTest harness that hosts the plugin. The
 * Chip shadow answers NFC commands and BleReader simulates BLE devices. Setup declares BLE
 * hardware, starts the Dart side, brings the reader to its initialised state and sets HOLDER_DATA
 * as the chip's reply. Each test starts a retrieval and compares Dart's reply either with READ,
 * which carries HOLDER_DATA in Base64 as the raw data of a type-101 container, or with an error
 * JSON. After each test the chip is taken out of range.
 */
package com.ralnevio.documentreader.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;

import com.upokecenter.cbor.CBORObject;

import java.time.Duration;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import start.BleReader;

/**
 * mDL data retrieval from Dart, behind the gate: over BLE and NFC through MdlReadActivity, and over
 * NFC armed for the next tapped holder; the holder's reply to the SDK's request comes back as the results.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ChipReadingTest.Chip.class)
public class MdlRetrievalTest {
    /** The holder's reply: its device response (CBOR). */
    static final byte[] HOLDER_DATA = CBORObject.NewMap().Add("version", "1.0").Add("status", 0).EncodeToBytes();
    /**
     * The whole expected reply string; because it is compared by string equality, any change in
     * key order or number format in the serialised results breaks every test that uses it.
     */
    static final String READ = "[{\"action\":0,\"results\":{\"processCommandRes\":0,\"ProcessingFinished\":1,\"resultRfid\":1,"
            + "\"ContainerList\":{\"List\":[{\"result_type\":101,\"TDocBinaryInfo\":{\"RFID_RAW_DATA\":[{\"FieldType\":0,\"Data\":\""
            + Base64.getEncoder().encodeToString(HOLDER_DATA) + "\"}]}}]}}}]";

    /**
     * Another test class used as a harness: its start, initialised, call, reply and outOfRange
     * methods share its own state within one test.
     */
    final ChipReadingTest dart = new ChipReadingTest();
    DocumentReaderController reader;

    @Before
    public void start() throws Exception {
        // Declares Bluetooth LE as a system feature in Robolectric's package manager before the
        // Dart side starts.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        dart.start();
        reader = dart.initialised();
        // Set after initialisation, so every holder that is tapped or read answers with
        // HOLDER_DATA.
        ChipReadingTest.Chip.reply = HOLDER_DATA;
    }

    @After
    public void outOfRange() {
        // Takes the chip out of range so no holder stays reachable for the next test.
        dart.outOfRange();
    }

    /** Dart engages the holder by its QR code, then asks for its data over the retrieval method given. */
    MdlReadActivity retrieveFromTheEngagedHolder(int method) throws Exception {
        // Engagement comes first; its reply's first object lists the retrieval methods, which are
        // passed back unchanged alongside the method chosen (2 in the BLE tests, 1 over NFC).
        dart.call("engageDeviceByQrText", List.of(ChipReadingTest.engagementQr()));
        JSONArray methods = new JSONArray(dart.reply()).getJSONObject(0).getJSONArray("deviceRetrievalMethods");
        dart.call("startRetrievalData", List.of(Map.of("deviceRetrieval", method), new JSONObject().put("deviceRetrievalMethods", methods).toString()));
        // The retrieval starts MdlReadActivity; building and setting it up from that intent runs
        // its lifecycle, which begins the exchange.
        return Robolectric.buildActivity(MdlReadActivity.class, shadowOf(dart.app).getNextStartedActivity()).setup().get();
    }

    @Test
    public void overBleTheScreenSendsTheSdksRequestToTheHolderAndRepliesItsData() throws Exception {
        // The holder advertises under SERVER_UUID and answers with HOLDER_DATA; "Reader 01" is a
        // separate device that the SDK's chip reader connects to first.
        var holder = BleReader.holder("Holder 01", ChipReadingTest.SERVER_UUID, HOLDER_DATA);
        BleReader.inRange("Reader 01");
        dart.call("connect", List.of("Reader 01"));
        // Consumes connect's reply so that the next reply() is the retrieval's.
        dart.reply();

        MdlReadActivity mdl = retrieveFromTheEngagedHolder(2);

        // Connected, then the link's connect (500), request (502) and disconnect (501).
        assertEquals(READ, dart.reply());
        // The last command written to the holder, decoded from CBOR, names retrieval type 2, the
        // method requested.
        assertTrue(CBORObject.DecodeFromBytes(BleReader.lastCommand(holder)).ToJSONString().contains("\"deviceRetrieval\":{\"type\":2}"));
        // After the exchange the mDL BLE wrapper holds no manager, so the holder's link is
        // released.
        assertNull(DocReaderHolder.getUniversalDataTransceiver().bleMdlDevice.bleWrapper.getBleManager());
        // The chip reader stays the SDK's: the holder's link is not the reader's.
        assertTrue(reader.isRfidByBleReader());
        assertTrue(mdl.isFinishing());
    }

    @Test
    public void overBleWithoutTheHolderInRangeTheConnectTimesOutWith600() throws Exception {
        // "Holder 01" is only in range and is not registered as a holder with SERVER_UUID, so the
        // connect never completes; idling the looper 10 s lets the 600 timeout fire.
        BleReader.inRange("Holder 01");

        retrieveFromTheEngagedHolder(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertEquals("[{\"action\":4,\"error\":{\"code\":600,\"message\":\"Connection timeout\"}}]", dart.reply());
    }

    @Test
    public void overBleAHolderThatNeverAnswersEndsIn900AndTheNextRetrievalStillGetsItsData() throws Exception {
        // A holder with null data never answers; bleTimeout is lowered to 1.0 so the unanswered
        // request fails quickly with 900.
        BleReader.holder("Holder 01", ChipReadingTest.SERVER_UUID, null);
        reader.processParams.bleTimeout = 1.0;

        MdlReadActivity mdl = retrieveFromTheEngagedHolder(2);

        assertEquals("[{\"action\":4,\"error\":{\"code\":900,\"message\":\"Ble device is not responding\"}}]", dart.reply());
        assertTrue(mdl.isFinishing());
        // The stalled link was that retrieval's alone.
        dart.call("retrieveDataNFC", List.of(Map.of("deviceRetrieval", 1)));
        dart.main.newIntent(ChipReadingTest.tap());
        assertEquals(READ, dart.reply());
    }

    @Test
    public void overNfcTheScreenEngagesTheTappedHolderAndSendsItTheSdksRequest() throws Exception {
        // The chip serves the handover message, which the NFC engagement reads before retrieval.
        ChipReadingTest.Chip.file = ChipReadingTest.handover();
        dart.call("startRetrievalData", List.of(Map.of("deviceRetrieval", 1)));
        MdlReadActivity mdl = Robolectric.buildActivity(MdlReadActivity.class, shadowOf(dart.app).getNextStartedActivity()).setup().get();
        ChipReadingTest.screenshot(mdl, "target/mdl-screen.png");

        // The tap goes to the mDL screen itself, not to the main activity as in the armed case.
        mdl.onNewIntent(ChipReadingTest.tap());

        assertEquals(READ, dart.reply());
        // The engagement reads the handover message; the retrieval selects the mDL application and
        // sends the request in an ENVELOPE (extended length).
        List<String> apdus = ChipReadingTest.Chip.apdus;
        assertEquals(List.of("00A4040007D276000085010100", "00A4000C02E104", "00B0000000", "00A4040C07A0000002480400"), apdus.subList(0, 4));
        // The fifth APDU's body carries the encoded request, whose length varies, so only its
        // fixed prefix is checked.
        assertTrue(apdus.get(4).startsWith("00C3000000"));
        assertTrue(mdl.isFinishing());
    }

    @Test
    public void nfcRetrievalArmedFromDartReadsTheNextTappedHolder() throws Exception {
        dart.call("retrieveDataNFC", List.of(Map.of("deviceRetrieval", 1)));

        dart.main.newIntent(ChipReadingTest.tap());

        assertEquals(READ, dart.reply());
        // Armed from Dart, only two APDUs reach the chip, against at least five when the screen
        // engages over NFC.
        assertEquals(2, ChipReadingTest.Chip.apdus.size());
    }
}
