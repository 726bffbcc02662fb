/*
 * Writes six int fields, a boolean flag and a String label into a Parcel as one safe-parcel
 * object, with CREATOR a ParcelableCreator built with 11. writeToParcel opens the object with
 * beginObject and gives every field a numbered header (ids 2 to 9 in declaration order) before its
 * value. It then closes the object with finishObject, passing the start position beginObject
 * returned.
 */
package app.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class GeometryParcelable extends AbstractSafeParcelable {

    public static final Parcelable.Creator<GeometryParcelable> CREATOR = new ParcelableCreator(11);
    public int xPosition;
    public int yPosition;
    public int width;
    public int height;
    public int rotation;
    public int quality;
    public boolean enabled;
    public String label;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginObject(parcel, 20293);
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.xPosition);
        ParcelWriter.writeHeader(parcel, 3, 4);
        parcel.writeInt(this.yPosition);
        ParcelWriter.writeHeader(parcel, 4, 4);
        parcel.writeInt(this.width);
        ParcelWriter.writeHeader(parcel, 5, 4);
        parcel.writeInt(this.height);
        ParcelWriter.writeHeader(parcel, 6, 4);
        parcel.writeInt(this.rotation);
        ParcelWriter.writeHeader(parcel, 7, 4);
        parcel.writeInt(this.quality);
        ParcelWriter.writeHeader(parcel, 8, 4);
        // The boolean is written as an int, 1 or 0.
        parcel.writeInt(this.enabled ? 1 : 0);
        ParcelWriter.writeString(parcel, 9, this.label);
        ParcelWriter.finishObject(parcel, start);
    }
}
