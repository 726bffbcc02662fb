/*
 * Turns a Parcel back into one of the ipc parcel objects. Kind 5 yields a PointsParcel built from
 * a PointF array and an int. Every other kind yields a DisplayParams filled field by field.
 * newArray follows the same kind split, so its arrays match what createFromParcel returns.
 */
package app.parcel2;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import app.util.ParcelableCreator;
import ipc.DisplayParams;
import ipc.PointsParcel;

/** The Parcelable.Creator of the ipc parcels; kind names the class it reads. */
@SuppressWarnings("rawtypes")
public final class CreatorFactory implements Parcelable.Creator {
    private final int kind;

    public CreatorFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        ParcelableCreator.Fields in = new ParcelableCreator.Fields(parcel);
        // Any kind other than 5 falls through to DisplayParams, so a new kind needs its own branch
        // here and in newArray.
        if (kind == 5) {
            return new PointsParcel(in.array(2, PointF.CREATOR), in.integer(3));
        }
        DisplayParams result = new DisplayParams();
        result.width = in.integer(2);
        result.height = in.integer(3);
        result.quality = in.integer(4);
        result.flashEnabled = in.bool(5);
        result.autoCapture = in.bool(6);
        result.threshold = in.real(7);
        return result;
    }

    @Override
    public Object[] newArray(int size) {
        return kind == 5 ? new PointsParcel[size] : new DisplayParams[size];
    }
}
