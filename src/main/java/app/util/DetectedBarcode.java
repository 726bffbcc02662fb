/*
 * Moves one barcode's values across a Parcel in SafeParcelable form. writeToParcel writes a single
 * block with fields 2 to 6. CREATOR reads them back by id through ParcelableCreator.Fields, so a
 * field absent from the parcel returns 0 or null.
 */
package app.util;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * A barcode that the Play services detector found (vision's Barcode): its format, raw and display
 * values, value type and corner points, as SafeParcelable fields 2 to 6.
 */
public final class DetectedBarcode extends AbstractSafeParcelable {
    public static final Parcelable.Creator<DetectedBarcode> CREATOR = new Parcelable.Creator<DetectedBarcode>() {
        @Override
        public DetectedBarcode createFromParcel(Parcel parcel) {
            ParcelableCreator.Fields in = new ParcelableCreator.Fields(parcel);
            // Ids must match those in writeToParcel. Arguments follow the constructor's order,
            // since Fields reads by id rather than by position.
            return new DetectedBarcode(in.integer(2), in.string(3), in.string(4), in.integer(5), in.array(6, Point.CREATOR));
        }

        @Override
        public DetectedBarcode[] newArray(int size) {
            return new DetectedBarcode[size];
        }
    };

    public final int format;
    public final String rawValue;
    public final String displayValue;
    public final int valueFormat;
    public final Point[] cornerPoints;

    public DetectedBarcode(int format, String rawValue, String displayValue, int valueFormat, Point[] cornerPoints) {
        this.format = format;
        this.rawValue = rawValue;
        this.displayValue = displayValue;
        this.valueFormat = valueFormat;
        this.cornerPoints = cornerPoints;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // beginObject returns where the data starts; finishObject then back-fills the block's size
        // there, so every field must be written between the two calls.
        int start = ParcelWriter.beginObject(parcel, 20293);
        // An int field gets a header of size 4 followed by the raw int, while strings and the
        // array write their own headers.
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(format);
        ParcelWriter.writeString(parcel, 3, rawValue);
        ParcelWriter.writeString(parcel, 4, displayValue);
        ParcelWriter.writeHeader(parcel, 5, 4);
        parcel.writeInt(valueFormat);
        ParcelWriter.writeArray(parcel, 6, cornerPoints, flags);
        ParcelWriter.finishObject(parcel, start);
    }
}
