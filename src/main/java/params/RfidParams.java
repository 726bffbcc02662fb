package params;

import android.os.Parcel;
import android.os.Parcelable;

/** The RFID screen's settings from its starter: the chip's transceive timeout in seconds (0 or less keeps the tag's own). */
public final class RfidParams implements Parcelable {
    public float tagTimeout;

    public RfidParams() {
    }

    private RfidParams(Parcel in) {
        tagTimeout = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(tagTimeout);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<RfidParams> CREATOR = new Parcelable.Creator<RfidParams>() {
        @Override
        public RfidParams createFromParcel(Parcel in) {
            return new RfidParams(in);
        }

        @Override
        public RfidParams[] newArray(int size) {
            return new RfidParams[size];
        }
    };
}
