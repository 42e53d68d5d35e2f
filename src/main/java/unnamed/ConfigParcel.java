/*
 * Carries three flags, a byte array and a scale in final fields, and writes them into a Parcel as
 * numbered fields placed between a header that ParcelWriter opens and a matching close.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ConfigParcel extends AbstractParcelable {
   public static final Parcelable.Creator<ConfigParcel> CREATOR = new ParcelCreator(21);
   public final boolean enabled;
   public final byte[] payload;
   public final boolean visible;
   public final float scale;
   public final boolean locked;

   public ConfigParcel(boolean enabled, byte[] payload, boolean visible, float scale, boolean locked) {
      this.enabled = enabled;
      this.payload = payload;
      this.visible = visible;
      this.scale = scale;
      this.locked = locked;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      // The position returned here must be passed to endHeader after every field is written. Field
      // ids 1 to 5 follow the constructor's argument order, and each boolean goes out as int 1 or
      // 0.
      int headerPosition = ParcelWriter.beginHeader(dest, 20293);
      ParcelWriter.writeFieldHeader(dest, 1, 4);
      dest.writeInt(this.enabled ? 1 : 0);
      ParcelWriter.writeByteArray(dest, 2, this.payload);
      ParcelWriter.writeFieldHeader(dest, 3, 4);
      dest.writeInt(this.visible ? 1 : 0);
      ParcelWriter.writeFieldHeader(dest, 4, 4);
      dest.writeFloat(this.scale);
      ParcelWriter.writeFieldHeader(dest, 5, 4);
      dest.writeInt(this.locked ? 1 : 0);
      ParcelWriter.endHeader(dest, headerPosition);
   }
}
