/*
 * Immutable status record of a numeric code and three strings that writes itself to a Parcel as
 * four tagged fields.
 */
package app.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class DocumentStatusParcel extends AbstractSafeParcelable {
    public final int code;
    public final String details;
    public final String message;
    public final String reason;

    public static final Parcelable.Creator<DocumentStatusParcel> CREATOR = new ParcelableCreator(20);

    /**
     * Arguments come as message then details, the reverse of the field declarations, so swapping
     * them at a call site silently swaps the two strings.
     */
    public DocumentStatusParcel(int code, String message, String details, String reason) {
        this.code = code;
        this.message = message;
        this.details = details;
        this.reason = reason;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int j = ParcelWriter.beginHeader(dest, 20293);
        // Size 4 is the byte length of the int code written next.
        ParcelWriter.writeHeader(dest, 1, 4);
        dest.writeInt(this.code);
        ParcelWriter.writeString(dest, 2, this.message);
        ParcelWriter.writeString(dest, 3, details);
        ParcelWriter.writeString(dest, 4, reason);
        ParcelWriter.finishHeader(dest, j);
    }
}
