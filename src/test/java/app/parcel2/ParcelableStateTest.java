/*
 * Writes a ParcelableState with a code, a ConnectionResult and a nested payload into a Parcel,
 * rewinds, reads it back through CREATOR and checks each field, including that unset fields come
 * back null. The last assertion checks that reading used exactly the bytes written, so the writer
 * and the reader agree on the order and number of fields.
 */
package app.parcel2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import com.google.android.gms.common.ConnectionResult;

import app.util.GeometryParcelable;
import app.util.ParcelablePayload;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelableStateTest {

    @Test
    public void stateWithNestedPayloadSurvivesAParcel() {
        GeometryParcelable start = new GeometryParcelable();
        // A negative height and a date-like label check that signs and strings pass through
        // unchanged.
        start.xPosition = 2024;
        start.height = -7;
        start.enabled = true;
        start.label = "2024-05-01T10:00";
        ParcelablePayload payload = new ParcelablePayload();
        payload.title = "Renewal";
        payload.reference = "ref-1";
        payload.thumbnail = start;

        Parcel parcel = Parcel.obtain();
        new ParcelableState(1, new ConnectionResult(4), payload).writeToParcel(parcel, 0);
        // Rewinding is needed, or createFromParcel would start reading at the end of the data.
        parcel.setDataPosition(0);
        ParcelableState read = ParcelableState.CREATOR.createFromParcel(parcel);

        assertEquals(1, read.code);
        assertEquals(4, read.meta.getErrorCode());
        assertEquals("Renewal", read.payload.title);
        assertNull(read.payload.subtitle);
        assertEquals("ref-1", read.payload.reference);
        assertEquals(2024, read.payload.thumbnail.xPosition);
        assertEquals(-7, read.payload.thumbnail.height);
        assertEquals(true, read.payload.thumbnail.enabled);
        assertEquals("2024-05-01T10:00", read.payload.thumbnail.label);
        assertNull(read.payload.image);
        assertEquals(parcel.dataSize(), parcel.dataPosition());
    }
}
