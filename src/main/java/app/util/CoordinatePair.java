/*
 * Immutable latitude and longitude pair that writes itself to a Parcel as two tagged double fields
 * inside a header block.
 */
package app.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class CoordinatePair extends AbstractSafeParcelable {
    public final double latitude;
    public final double longitude;

    public static final Parcelable.Creator<CoordinatePair> CREATOR = new ParcelableCreator(21);

    public CoordinatePair(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Field ids 1 and 2 each precede a double with size 8, its byte length. finishHeader
        // closes the block begun at position i.
        int i = ParcelWriter.beginHeader(dest, 20293);
        ParcelWriter.writeHeader(dest, 1, 8);
        dest.writeDouble(this.latitude);
        ParcelWriter.writeHeader(dest, 2, 8);
        dest.writeDouble(this.longitude);
        ParcelWriter.finishHeader(dest, i);
    }
}
