/*
 * Parcelable name-and-version pair whose effective version is version, or fallbackVersion when
 * version is -1; equality, hashing, toString and parcel output all use that effective value.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class FeatureVersion extends AbstractParcelable {
   public static final Parcelable.Creator<FeatureVersion> CREATOR = new ParcelCreator(27);
   public final String name;
   public final int fallbackVersion;
   public final long version;

   public FeatureVersion(String name, long version) {
      this.name = name;
      this.version = version;
      // The fallback is -1 here, so getVersion returns version as given, even when that is -1.
      this.fallbackVersion = -1;
   }

   public FeatureVersion(String name, int fallbackVersion, long version) {
      this.name = name;
      this.fallbackVersion = fallbackVersion;
      this.version = version;
   }

   public final long getVersion() {
      // For example, version -1 with fallback 12 yields 12, while version 5 yields 5 whatever the
      // fallback.
      return this.version == -1L ? (long)this.fallbackVersion : this.version;
   }

   @Override
   public boolean equals(Object other) {
      if (other instanceof FeatureVersion) {
         FeatureVersion feature = (FeatureVersion)other;
         if (this.name != null && this.name.equals(feature.name) || this.name == null && feature.name == null) {
            // Comparing effective versions makes ("a", 5, -1) from the three-argument constructor
            // equal to ("a", 5L) from the two-argument one.
            if (this.getVersion() == feature.getVersion()) {
               return true;
            }
         }
      }

      return false;
   }

   @Override
   public int hashCode() {
      return Arrays.hashCode(new Object[]{this.name, this.getVersion()});
   }

   @Override
   public String toString() {
      FieldStringBuilder builder = new FieldStringBuilder(this);
      builder.add(this.name, "name");
      builder.add(this.getVersion(), "version");
      return builder.toString();
   }

   @Override
   public void writeToParcel(Parcel parcel, int flags) {
      int beginHeader = ParcelWriter.beginObjectHeader(parcel, 20293);
      ParcelWriter.writeString(parcel, 1, this.name);
      // Each field is preceded by a header with its id and byte size: 4 for this int, and 8 for
      // the long written next.
      ParcelWriter.writeHeader(parcel, 2, 4);
      parcel.writeInt(this.fallbackVersion);
      flags = 8;
      ParcelWriter.writeHeader(parcel, 3, flags);
      // The effective version is written here, not the raw field.
      parcel.writeLong(this.getVersion());
      ParcelWriter.finishObjectHeader(parcel, beginHeader);
   }
}
