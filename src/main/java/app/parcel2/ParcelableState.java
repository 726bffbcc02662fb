/*
 * Parcelable record of an int code, a connection result and a payload, written to a parcel as
 * numbered fields 1 to 3.
 */
package app.parcel2;

import app.util.ParcelablePayload;

import com.google.android.gms.common.ConnectionResult;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import app.util.ParcelWriter;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableState extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ParcelableState> CREATOR = new ParcelCreator(3);
    public final int code;
    public final ConnectionResult meta;
    public final ParcelablePayload payload;

    public ParcelableState(int i, ConnectionResult parcelableMeta, ParcelablePayload parcelablePayload) {
        this.code = i;
        this.meta = parcelableMeta;
        this.payload = parcelablePayload;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        // The position returned by beginObject must be handed to finishObject after every field
        // write, so new fields belong between these two calls.
        int j = ParcelWriter.beginObject(parcel, 20293);
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.code);
        // The parcel flags are passed on so that nested objects are written under the same flags.
        ParcelWriter.writeParcelable(parcel, 2, this.meta, i);
        ParcelWriter.writeParcelable(parcel, 3, this.payload, i);
        ParcelWriter.finishObject(parcel, j);
    }
}
