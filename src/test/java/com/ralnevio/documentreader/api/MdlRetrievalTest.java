package com.ralnevio.documentreader.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import errors.ErrorInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import mdl.DocumentList;
import mdl.SessionInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrieval.RetrievalMode;
import common.RetrieveDataProperty;

import start.BleReader;

/**
 * mDL data retrieval over BLE through the BTDevice module: the holder's device advertising the
 * server's UUID is connected and the retrieval goes on; without it the connect times out.
 */
@RunWith(RobolectricTestRunner.class)
public class MdlRetrievalTest {
    private final List<Object[]> completions = new CopyOnWriteArrayList<>();

    @After
    public void outOfRange() {
        System.clearProperty("robolectric.bindRealServices");
    }

    @Test
    public void bleRetrievalConnectsTheHolderAdvertisingTheServerUuidAndRetrieves() throws Exception {
        BleReader.inRange("Holder 01", UUID.fromString("00010203-0405-0607-0809-0a0b0c0d0e0f"));

        retrieveOverBle();
        for (int waited = 0; completions.size() < 2 && waited < 500; waited++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // Connected (1), then the retrieval over the link finishes (0).
        assertEquals(1, completions.get(0)[0]);
        assertEquals(0, completions.get(1)[0]);
    }

    @Test
    public void bleRetrievalWithoutTheHolderInRangeTimesOutWith600() {
        BleReader.inRange("Holder 01");

        retrieveOverBle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertEquals(1, completions.size());
        assertEquals(4, completions.get(0)[0]);
        assertNull(completions.get(0)[1]);
        assertEquals(600, ((ErrorInfo) completions.get(0)[2]).getCode());
    }

    private void retrieveOverBle() {
        SessionInfo ble = new SessionInfo();
        ble.type = RetrievalMode.BLE.getValue();
        ble.serverModeUuid = "AAECAwQFBgcICQoLDA0ODw";
        DocumentList engagement = new DocumentList();
        engagement.sessions = new ArrayList<>(List.of(ble));
        RetrieveDataProperty request = new RetrieveDataProperty(0);
        request.deviceRetrieval = RetrievalMode.BLE;

        DocumentReaderController.getInstance().startRetrievalBle(RuntimeEnvironment.getApplication(),
                engagement, request, (action, results, error) -> completions.add(new Object[]{action, results, error}));
    }
}
