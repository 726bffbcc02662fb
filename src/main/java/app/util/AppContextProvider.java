/*
 * Frame metadata that writes itself into a Parcel as a SafeParcelable object. Each of its five
 * values gets a header carrying its field number and byte size, then the raw value. The object is
 * closed with finishObject, using the start position that beginObject returned.
 */
package app.util;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * The frame a Play services detector is asked about (vision's FrameMetadataParcel): its size, id,
 * time and rotation, parcelled as SafeParcelable fields 2 to 6.
 */
public final class AppContextProvider extends AbstractSafeParcelable {
    public final int width;
    public final int height;
    public final int id;
    public final long timestampMillis;
    public final int rotation;

    public AppContextProvider(int width, int height, int id, long timestampMillis, int rotation) {
        this.width = width;
        this.height = height;
        this.id = id;
        this.timestampMillis = timestampMillis;
        this.rotation = rotation;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginObject(parcel, 20293);
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(width);
        ParcelWriter.writeHeader(parcel, 3, 4);
        parcel.writeInt(height);
        ParcelWriter.writeHeader(parcel, 4, 4);
        parcel.writeInt(id);
        // The timestamp is a long, so its header declares 8 bytes where the int fields declare 4;
        // the declared size must match the write that follows it.
        ParcelWriter.writeHeader(parcel, 5, 8);
        parcel.writeLong(timestampMillis);
        ParcelWriter.writeHeader(parcel, 6, 4);
        parcel.writeInt(rotation);
        ParcelWriter.finishObject(parcel, start);
    }
}
