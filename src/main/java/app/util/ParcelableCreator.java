/*
 * Rebuilds the SafeParcelable types from a Parcel, choosing the type by the kind fixed at
 * construction. createFromParcel first indexes the whole block with Fields, then fills or
 * constructs the object by field id. newArray returns a matching typed array for the same kind.
 */
package app.util;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseIntArray;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/** The Parcelable.Creator of the SafeParcelable classes here; kind names the class it reads. */
@SuppressWarnings("rawtypes")
public final class ParcelableCreator implements Parcelable.Creator {
    private final int kind;

    public ParcelableCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        Fields in = new Fields(parcel);
        switch (kind) {
            // Kinds 4, 7, 11 and 12 set public fields on a new object, with ids starting at 2.
            // Kinds 20, 21 and 23 pass fields, starting at id 1, to a constructor.
            case 4: {
                NameValueParcelable result = new NameValueParcelable();
                result.name = in.string(2);
                result.value = in.string(3);
                return result;
            }
            case 7: {
                ParcelableIntBoolean result = new ParcelableIntBoolean();
                result.number = in.integer(2);
                result.flag = in.bool(3);
                return result;
            }
            case 11: {
                GeometryParcelable result = new GeometryParcelable();
                result.xPosition = in.integer(2);
                result.yPosition = in.integer(3);
                result.width = in.integer(4);
                result.height = in.integer(5);
                result.rotation = in.integer(6);
                result.quality = in.integer(7);
                result.enabled = in.bool(8);
                result.label = in.string(9);
                return result;
            }
            case 12: {
                ParcelablePayload result = new ParcelablePayload();
                result.title = in.string(2);
                result.subtitle = in.string(3);
                result.summary = in.string(4);
                result.note = in.string(5);
                result.reference = in.string(6);
                // Nested blocks use GeometryParcelable's CREATOR. A missing field leaves thumbnail
                // or image null.
                result.thumbnail = in.parcelable(7, GeometryParcelable.CREATOR);
                result.image = in.parcelable(8, GeometryParcelable.CREATOR);
                return result;
            }
            case 20:
                return new DocumentStatusParcel(in.integer(1), in.string(2), in.string(3), in.string(4));
            case 21:
                return new CoordinatePair(in.decimal(1), in.decimal(2));
            case 23:
                return new ParcelableIntString(in.integer(1), in.string(2));
            // Any unlisted kind lands here instead of throwing, so newArray's default case must
            // build the same type.
            default:
                return new ParcelableStringPair(in.string(1), in.string(2));
        }
    }

    @Override
    public Object[] newArray(int size) {
        // Each case must give the element type that createFromParcel builds for the same kind.
        switch (kind) {
            case 4: return new NameValueParcelable[size];
            case 7: return new ParcelableIntBoolean[size];
            case 11: return new GeometryParcelable[size];
            case 12: return new ParcelablePayload[size];
            case 20: return new DocumentStatusParcel[size];
            case 21: return new CoordinatePair[size];
            case 23: return new ParcelableIntString[size];
            default: return new ParcelableStringPair[size];
        }
    }

    /**
     * The fields of one SafeParcelable block, read by id: the block is walked once, then each
     * field is read at its place; a missing field reads as the type's default.
     */
    public static final class Fields {
        private final Parcel parcel;
        private final int end;
        /**
         * headers maps a field id to its header int. positions maps it to the data position just
         * after that header. A repeated id keeps its last occurrence.
         */
        private final SparseIntArray headers = new SparseIntArray();
        private final SparseIntArray positions = new SparseIntArray();

        public Fields(Parcel parcel) {
            this.parcel = parcel;
            // Reads the block header and returns the position where the block ends.
            this.end = SafeParcelReader.validateObjectHeader(parcel);
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                int id = SafeParcelReader.getFieldId(header);
                headers.put(id, header);
                positions.put(id, parcel.dataPosition());
                // Moves past this field by the size its header gives, without parsing its value.
                SafeParcelReader.skipUnknownField(parcel, header);
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
        }

        private int at(int id) {
            // A header of 0 stands for a missing field; each reader below turns it into its type's
            // default.
            if (headers.indexOfKey(id) < 0) {
                return 0;
            }
            // Jumps back to just after this field's header, so fields can be read in any order.
            parcel.setDataPosition(positions.get(id));
            return headers.get(id);
        }

        private <T> T done(T value) {
            // The value argument is evaluated before done runs, so the read happens first. Only
            // then does the parcel move past the whole block, leaving the caller at the end of
            // this object.
            parcel.setDataPosition(end);
            return value;
        }

        public int integer(int id) {
            int header = at(id);
            return done(header == 0 ? 0 : SafeParcelReader.readInt(parcel, header));
        }

        public boolean bool(int id) {
            int header = at(id);
            // A missing boolean reads as false. The && keeps readBoolean from running on a 0
            // header.
            return done(header != 0 && SafeParcelReader.readBoolean(parcel, header));
        }

        public float real(int id) {
            int header = at(id);
            return done(header == 0 ? 0f : SafeParcelReader.readFloat(parcel, header));
        }

        public double decimal(int id) {
            int header = at(id);
            return done(header == 0 ? 0d : SafeParcelReader.readDouble(parcel, header));
        }

        public String string(int id) {
            int header = at(id);
            return done(header == 0 ? null : SafeParcelReader.createString(parcel, header));
        }

        public <T extends Parcelable> T parcelable(int id, Parcelable.Creator<T> creator) {
            int header = at(id);
            return done(header == 0 ? null : SafeParcelReader.createParcelable(parcel, header, creator));
        }

        public <T> T[] array(int id, Parcelable.Creator<T> creator) {
            int header = at(id);
            // For example, DetectedBarcode's field 6 comes back through Point.CREATOR. When the
            // field is missing, the result is null, not an empty array.
            return done(header == 0 ? null : SafeParcelReader.createTypedArray(parcel, header, creator));
        }
    }
}
