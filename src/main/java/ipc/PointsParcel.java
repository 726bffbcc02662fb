/*
 * Carries a PointF array and a count. They are written to a Parcel as field 2, the array with the
 * caller's flags, and field 3, the int count, between beginHeader and endHeader. The count is
 * stored as given and is not checked against the array length.
 */
package ipc;

import app.parcel2.CreatorFactory;
import app.util.ParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

public final class PointsParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<PointsParcel> CREATOR = new CreatorFactory(5);
    public final PointF[] points;
    public final int size;

    public PointsParcel(PointF[] pointArray, int count) {
        this.points = pointArray;
        this.size = count;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int headerPos = ParcelWriter.beginHeader(parcel, 20293);
        ParcelWriter.writeArray(parcel, 2, this.points, flags);
        ParcelWriter.writeFieldHeader(parcel, 3, 4);
        parcel.writeInt(this.size);
        ParcelWriter.endHeader(parcel, headerPos);
    }
}
