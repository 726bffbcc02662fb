/*
 * Rebuilds a ParcelableState from a Parcel by reading an int from field 1, a ConnectionResult from
 * field 2 and a ParcelablePayload from field 3. newArray gives arrays of the same type, whatever
 * kind the creator was made with.
 */
package app.parcel2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;

import app.util.ParcelableCreator;
import app.util.ParcelablePayload;

/** The Parcelable.Creator of ParcelableState (kind 3). */
@SuppressWarnings("rawtypes")
public final class ParcelCreator implements Parcelable.Creator {
    public ParcelCreator(int kind) {
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        ParcelableCreator.Fields in = new ParcelableCreator.Fields(parcel);
        return new ParcelableState(in.integer(1), in.parcelable(2, ConnectionResult.CREATOR),
                in.parcelable(3, ParcelablePayload.CREATOR));
    }

    @Override
    public Object[] newArray(int size) {
        return new ParcelableState[size];
    }
}
