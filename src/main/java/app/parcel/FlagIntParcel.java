/*
 * Writes a boolean flag and an int code as a SafeParcelable block with two fields: enabled as
 * field 1, written as 1 or 0, then code as field 2.
 */
package app.parcel;

import app.creators.ParcelCreatorFactory;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import app.util.ParcelWriter;

import android.os.Parcel;
import android.os.Parcelable;

public final class FlagIntParcel extends AbstractSafeParcelable {
    public final boolean enabled;
    public final int code;

    public FlagIntParcel(int code, boolean enabled) {
        this.enabled = enabled;
        this.code = code;
    }

    public static final Parcelable.Creator<FlagIntParcel> CREATOR;

    static {
        CREATOR = new ParcelCreatorFactory(24);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // finishHeader must run after every field, since it closes this block using the start
        // position returned here.
        int headStart = ParcelWriter.beginHeader(dest, 20293);

        int bool1val = 1;
        ParcelWriter.writeHeader(dest, 1, 4);
        dest.writeInt(enabled ? bool1val : 0);
        ParcelWriter.writeHeader(dest, 2, 4);
        dest.writeInt(code);

        ParcelWriter.finishHeader(dest, headStart);
    }
}
