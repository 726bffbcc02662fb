/*
 * Wraps one PendingIntent and writes it as the only field, id 1, of a SafeParcelable block.
 */
package app.parcel;

import app.creators.ParcelCreatorFactory;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import app.util.ParcelWriter;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

public final class PendingIntentParcel extends AbstractSafeParcelable {
    public final PendingIntent pendingIntent;

    public PendingIntentParcel(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    public static final Parcelable.Creator<PendingIntentParcel> CREATOR;

    static {
        CREATOR = new ParcelCreatorFactory(25);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int headStart = ParcelWriter.beginHeader(dest, 20293);

        // The caller's flags are passed through, so the nested PendingIntent is written with the
        // same parcel flags as this object.
        ParcelWriter.writeParcelable(dest, 1, pendingIntent, flags);

        ParcelWriter.finishHeader(dest, headStart);
    }
}
