package com.ralnevio.documentreader.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;

import errors.ErrorInfo;

import java.util.ArrayList;
import java.util.List;

import mdl.DocumentList;
import mdl.SessionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrieval.RetrievalMode;
import common.RetrieveDataProperty;

/**
 * mDL data retrieval over BLE needs the optional reader module: without it the caller gets error
 * 600 and nothing connects.
 */
@RunWith(RobolectricTestRunner.class)
public class MdlRetrievalTest {
    @Test
    public void bleRetrievalWithoutTheModuleAnswers600() {
        SessionInfo ble = new SessionInfo();
        ble.type = RetrievalMode.BLE.getValue();
        ble.serverModeUuid = "AAECAwQFBgcICQoLDA0ODw";
        DocumentList engagement = new DocumentList();
        engagement.sessions = new ArrayList<>(List.of(ble));
        RetrieveDataProperty request = new RetrieveDataProperty(0);
        request.deviceRetrieval = RetrievalMode.BLE;
        List<Object[]> completions = new ArrayList<>();

        DocumentReaderController.getInstance().startRetrievalBle(RuntimeEnvironment.getApplication(),
                engagement, request, (action, results, error) -> completions.add(new Object[]{action, results, error}));

        assertEquals(1, completions.size());
        assertEquals(4, completions.get(0)[0]);
        assertNull(completions.get(0)[1]);
        assertEquals(600, ((ErrorInfo) completions.get(0)[2]).getCode());
    }
}
