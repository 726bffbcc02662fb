/*
 * Immutable parcelable pairing an int id with a string label, written as two fields.
 */
package app.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class ParcelableIntString extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ParcelableIntString> CREATOR = new ParcelableCreator(23);
    public final int id;
    public final String label;

    public ParcelableIntString(int id, String label) {
        this.id = id;
        this.label = label;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // id goes out as field 1 after its header and label as field 2 via writeString, both
        // between beginObject and finishObject.
        int start = ParcelWriter.beginObject(parcel, 20293);
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.id);
        ParcelWriter.writeString(parcel, 2, this.label);
        ParcelWriter.finishObject(parcel, start);
    }
}
