/*
 * Holds five strings and two GeometryParcelable values and writes them into a Parcel as fields
 * numbered 2 to 8 inside one object header. CREATOR is the Parcelable.Creator used to rebuild
 * instances on the reading side.
 */
package app.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class ParcelablePayload extends AbstractSafeParcelable {
   public static final Parcelable.Creator<ParcelablePayload> CREATOR = new ParcelableCreator(12);
   public String title;
   public String subtitle;
   public String summary;
   public String note;
   public String reference;
   public GeometryParcelable thumbnail;
   public GeometryParcelable image;

   @Override
   public final void writeToParcel(Parcel dest, int flags) {
      // Every field write must fall between beginObjectHeader and finishObjectHeader, which are
      // paired through the returned header value. The numbers 2 to 8 tag each value, so they
      // should stay unchanged when fields are added.
      int header = ParcelWriter.beginObjectHeader(dest, 20293);
      ParcelWriter.writeString(dest, 2, this.title);
      ParcelWriter.writeString(dest, 3, this.subtitle);
      ParcelWriter.writeString(dest, 4, this.summary);
      ParcelWriter.writeString(dest, 5, this.note);
      ParcelWriter.writeString(dest, 6, this.reference);
      // The nested parcelables receive the caller's flags unchanged.
      ParcelWriter.writeParcelable(dest, 7, this.thumbnail, flags);
      ParcelWriter.writeParcelable(dest, 8, this.image, flags);
      ParcelWriter.finishObjectHeader(dest, header);
   }
}
