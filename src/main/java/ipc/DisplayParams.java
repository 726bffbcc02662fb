/*
 * Writes six capture settings to a Parcel in a tagged layout. Each value is preceded by a field
 * header with its id, 2 through 7, and all of them sit between beginHeader and endHeader. The
 * CREATOR from CreatorFactory rebuilds the object on the reading side.
 */
package ipc;

import app.parcel2.CreatorFactory;
import app.util.ParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import android.os.Parcel;
import android.os.Parcelable;

public final class DisplayParams extends AbstractSafeParcelable {

    public static final Parcelable.Creator<DisplayParams> CREATOR = new CreatorFactory(7);
    public int width;
    public int height;
    public int quality;
    public boolean flashEnabled;
    public boolean autoCapture;
    public float threshold;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // endHeader needs this start position to close the object, so all field writes must fall
        // between the two calls.
        int startPosition = ParcelWriter.beginHeader(parcel, 20293);
        ParcelWriter.writeFieldHeader(parcel, 2, 4);
        parcel.writeInt(this.width);
        ParcelWriter.writeFieldHeader(parcel, 3, 4);
        parcel.writeInt(this.height);
        ParcelWriter.writeFieldHeader(parcel, 4, 4);
        parcel.writeInt(this.quality);
        ParcelWriter.writeFieldHeader(parcel, 5, 4);
        // Booleans are written as an int, 1 for true and 0 for false.
        parcel.writeInt(this.flashEnabled ? 1 : 0);
        ParcelWriter.writeFieldHeader(parcel, 6, 4);
        parcel.writeInt(this.autoCapture ? 1 : 0);
        ParcelWriter.writeFieldHeader(parcel, 7, 4);
        parcel.writeFloat(this.threshold);
        ParcelWriter.endHeader(parcel, startPosition);
    }
}
