/*
 * Drives the transceiver that DocReaderHolder shares through a Robolectric IsoDep shadow that
 * answers every transceive with zero bytes. It then checks the reply's command, its buffer and the
 * session sender's failure flag. The transceiver and the session sender are shared objects, so the
 * test sets both of the fields it depends on before sending.
 */
package com.ralnevio.documentreader.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.nfc.tech.IsoDep;

import com.ralnevio.common.http.RequestResponseData;
import com.ralnevio.documentreader.api.nfc.IsoDepTag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowIsoDep;

/**
 * The core's APDU requests (command 100) reach the tapped chip through IsoDepTag and the chip's
 * answer goes back; an empty answer becomes status word 6F00 and marks the NFC failure.
 */
@RunWith(RobolectricTestRunner.class)
public class UniversalDataTransceiverTest {
    /**
     * Builds a request of command 100 whose buffer holds the given ints cast to bytes, so 0xB0 is
     * stored as the byte -80 and anything above 0xFF keeps only its low eight bits.
     */
    private static RequestResponseData apdu(int... command) {
        RequestResponseData request = new RequestResponseData();
        request.command = 100;
        request.buffer = new byte[command.length];
        for (int i = 0; i < command.length; i++) {
            request.buffer[i] = (byte) command[i];
        }
        return request;
    }

    @Test
    public void anEmptyAnswerIs6F00AndAnNfcFailure() throws Exception {
        IsoDep isoDep = ShadowIsoDep.newInstance();
        shadowOf(isoDep).setTransceiveResponse(new byte[0]);
        UniversalDataTransceiver transceiver = DocReaderHolder.getUniversalDataTransceiver();
        transceiver.nfcTag = new IsoDepTag(isoDep, 15);
        // The flag is cleared first because the holder's session sender outlives a single test,
        // and a true left from an earlier run would make the last assertion pass on its own.
        DocReaderHolder.getSessionSender().nfcFailure = false;

        // The four bytes form a READ BINARY header with offset 0 and no Le byte.
        RequestResponseData reply = transceiver.send(apdu(0x00, 0xB0, 0x00, 0x00));

        assertEquals(1, reply.command);
        assertArrayEquals(new byte[]{0x6F, 0x00}, reply.buffer);
        assertTrue(DocReaderHolder.getSessionSender().nfcFailure);
    }
}
