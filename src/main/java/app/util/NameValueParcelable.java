/*
 * Writes a name and a value String into a Parcel as one safe-parcel object, under field ids 2 and
 * 3 between beginObject and finishObject; CREATOR is a ParcelableCreator built with 4.
 */
package app.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class NameValueParcelable extends AbstractSafeParcelable {

    public static final Parcelable.Creator<NameValueParcelable> CREATOR = new ParcelableCreator(4);
    public String name;
    public String value;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginObject(parcel, 20293);
        ParcelWriter.writeString(parcel, 2, this.name);
        ParcelWriter.writeString(parcel, 3, this.value);
        ParcelWriter.finishObject(parcel, start);
    }
}
