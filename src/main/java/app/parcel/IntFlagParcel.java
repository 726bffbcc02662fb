/*
 * Writes an int count and a boolean flag as a SafeParcelable block with two fields, in the reverse
 * order of FlagIntParcel: count as field 1, then enabled as field 2, written as 1 or 0.
 */
package app.parcel;

import app.creators.ParcelCreatorFactory;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import app.util.ParcelWriter;

import android.os.Parcel;
import android.os.Parcelable;

public final class IntFlagParcel extends AbstractSafeParcelable {
    public final int count;
    public final boolean enabled;

    public IntFlagParcel(int count, boolean enabled) {
        this.count = count;
        this.enabled = enabled;
    }

    public static final Parcelable.Creator<IntFlagParcel> CREATOR;

    static {
        CREATOR = new ParcelCreatorFactory(26);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The start position returned here is what finishHeader needs to close the block after the
        // last field.
        int headStart = ParcelWriter.beginHeader(dest, 20293);

        int bool1val = 1;
        ParcelWriter.writeHeader(dest, 1, 4);
        dest.writeInt(count);
        ParcelWriter.writeHeader(dest, 2, 4);
        dest.writeInt(enabled ? bool1val : 0);

        ParcelWriter.finishHeader(dest, headStart);
    }
}
