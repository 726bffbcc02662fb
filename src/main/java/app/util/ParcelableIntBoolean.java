/*
 * Parcelable value holding an int and a boolean, compared by both fields and written in the
 * safe-parcel field layout.
 */
package app.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class ParcelableIntBoolean extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ParcelableIntBoolean> CREATOR = new ParcelableCreator(7);
    public int number;
    public boolean flag;

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ParcelableIntBoolean)) {
            return false;
        }
        ParcelableIntBoolean other = (ParcelableIntBoolean) obj;
        // Value equality on both fields; hashCode below hashes the same two values, so equal
        // objects share a hash.
        return number == other.number && Objects.equal(flag, other.flag);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{Integer.valueOf(number), Boolean.valueOf(flag)});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginObject(parcel, 20293);
        int value = this.number;
        // Each field is preceded by a header with its id (2, then 3) and 4; the boolean goes out
        // as int 1 or 0, and beginObject and finishObject bracket the fields.
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(value);
        ParcelWriter.writeHeader(parcel, 3, 4);
        parcel.writeInt(this.flag ? 1 : 0);
        ParcelWriter.finishObject(parcel, start);
    }
}
