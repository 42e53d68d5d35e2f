/*
 * Carries the result of a Play services connection attempt and moves it between processes as a
 * SafeParcel. CREATOR reads fields by id until the end position from the header, and writeToParcel
 * writes the same four ids, so the two must change together. Equality and hashing use errorCode,
 * resolution and message but leave out versionCode.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Result of connecting to a Play services API: an error code (0 is success), an optional
 * resolution intent and message. Travels as a SafeParcel with fields 1 to 4.
 */
public final class ConnectionStatus extends AbstractParcelable {
    public static final Parcelable.Creator<ConnectionStatus> CREATOR = new Parcelable.Creator<ConnectionStatus>() {
        @Override
        public ConnectionStatus createFromParcel(Parcel parcel) {
            // Fields missing from the parcel keep these defaults, so a status without field 2
            // reads as error code 0, success.
            int versionCode = 0;
            int errorCode = 0;
            PendingIntent resolution = null;
            String message = null;
            // Reads the object header and returns the position where this object's data ends; the
            // loop stops there.
            int end = SafeParcelReader.validateObjectHeader(parcel);
            while (parcel.dataPosition() < end) {
                int marker = parcel.readInt();
                switch (SafeParcelReader.getFieldId(marker)) {
                    case 1:
                        versionCode = SafeParcelReader.readInt(parcel, marker);
                        break;
                    case 2:
                        errorCode = SafeParcelReader.readInt(parcel, marker);
                        break;
                    case 3:
                        resolution = SafeParcelReader.createParcelable(parcel, marker, PendingIntent.CREATOR);
                        break;
                    case 4:
                        message = SafeParcelReader.createString(parcel, marker);
                        break;
                    // Unknown field ids are skipped by their recorded size, so a parcel carrying
                    // extra fields still reads.
                    default:
                        SafeParcelReader.skipUnknownField(parcel, marker);
                        break;
                }
            }
            // Checks that reading stopped exactly at the end position given by the header.
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new ConnectionStatus(versionCode, errorCode, resolution, message);
        }

        @Override
        public ConnectionStatus[] newArray(int size) {
            return new ConnectionStatus[size];
        }
    };

    public final int versionCode;
    public final int errorCode;
    public final PendingIntent resolution;
    public final String message;

    public ConnectionStatus(int versionCode, int errorCode, PendingIntent resolution, String message) {
        this.versionCode = versionCode;
        this.errorCode = errorCode;
        this.resolution = resolution;
        this.message = message;
    }

    /**
     * Sets versionCode to 1 and leaves resolution and message null.
     */
    public ConnectionStatus(int errorCode) {
        this(1, errorCode, null, null);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ConnectionStatus)) {
            return false;
        }
        ConnectionStatus other = (ConnectionStatus) obj;
        // versionCode is left out here and in hashCode, so two statuses differing only in it are
        // equal and hash alike.
        return this.errorCode == other.errorCode && ObjectUtils.equal(this.resolution, other.resolution)
                && ObjectUtils.equal(this.message, other.message);
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(new Object[]{this.errorCode, this.resolution, this.message});
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The returned start position lets finishObjectHeader go back and write the object's
        // length once every field is written.
        int start = ParcelWriter.beginObjectHeader(parcel, 20293);
        // Each int field gets a header with an explicit size of 4 bytes before its value.
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.versionCode);
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.errorCode);
        ParcelWriter.writeParcelable(parcel, 3, this.resolution, flags);
        ParcelWriter.writeString(parcel, 4, this.message);
        ParcelWriter.finishObjectHeader(parcel, start);
    }
}
