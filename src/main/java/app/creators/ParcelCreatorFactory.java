/*
 * Builds one of three parcel classes from a parcel, chosen by the kind given at construction.
 * createFromParcel and newArray share the same mapping from kind to class, and every kind other
 * than 24 and 25 falls to IntFlagParcel.
 */
package app.creators;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.FlagIntParcel;
import app.parcel.IntFlagParcel;
import app.parcel.PendingIntentParcel;
import app.util.ParcelableCreator;

/** The Parcelable.Creator of the module-install parcels; kind names the class it reads. */
@SuppressWarnings("rawtypes")
public final class ParcelCreatorFactory implements Parcelable.Creator {
    private final int kind;

    public ParcelCreatorFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        ParcelableCreator.Fields in = new ParcelableCreator.Fields(parcel);
        switch (kind) {
            case 24:
                return new FlagIntParcel(in.integer(2), in.bool(1));
            case 25:
                return new PendingIntentParcel(in.parcelable(1, android.app.PendingIntent.CREATOR));
            // Field order is the reverse of case 24: integer from field 1, boolean from field 2.
            default:
                return new IntFlagParcel(in.integer(1), in.bool(2));
        }
    }

    @Override
    public Object[] newArray(int size) {
        // The mapping must match createFromParcel, or the returned array could not hold the
        // objects it creates.
        switch (kind) {
            case 24: return new FlagIntParcel[size];
            case 25: return new PendingIntentParcel[size];
            default: return new IntFlagParcel[size];
        }
    }
}
