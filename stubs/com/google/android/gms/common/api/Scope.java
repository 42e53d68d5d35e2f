package com.google.android.gms.common.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Play services OAuth scope (not served): a version and the scope URI, written
 * in the SafeParcel layout that unnamed.ParcelCreatorImpl kind 27 reads back.
 */
public final class Scope implements Parcelable {
    public static final Parcelable.Creator<Scope> CREATOR = new unnamed.ParcelCreatorImpl(27);

    /**
     * With no equals override, two scopes with the same URI are different objects here, while Play
     * services treats scopes with the same URI as equal.
     */
    public final int version;
    public final String scopeUri;

    /**
     * This constructor also takes the version; the Play services class is built by its public
     * Scope(String) from the URI alone.
     */
    public Scope(int version, String scopeUri) {
        this.version = version;
        this.scopeUri = scopeUri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelOut.begin(parcel);
        SafeParcelOut.writeInt(parcel, 1, version);
        SafeParcelOut.writeString(parcel, 2, scopeUri);
        SafeParcelOut.end(parcel, start);
    }

    /** Writes SafeParcel headers: object header 0x4F45 with its size, fields as 0xFFFF + size. */
    public static final class SafeParcelOut {
        private SafeParcelOut() {
        }

        public static int begin(Parcel parcel) {
            parcel.writeInt(0xFFFF0000 | 0x4F45);
            parcel.writeInt(0);
            return parcel.dataPosition();
        }

        public static void end(Parcel parcel, int start) {
            int end = parcel.dataPosition();
            parcel.setDataPosition(start - 4);
            parcel.writeInt(end - start);
            parcel.setDataPosition(end);
        }

        public static void writeInt(Parcel parcel, int id, int value) {
            parcel.writeInt((4 << 16) | id);
            parcel.writeInt(value);
        }

        public static void writeLong(Parcel parcel, int id, long value) {
            parcel.writeInt((8 << 16) | id);
            parcel.writeLong(value);
        }

        private static int field(Parcel parcel, int id) {
            parcel.writeInt(0xFFFF0000 | id);
            parcel.writeInt(0);
            return parcel.dataPosition();
        }

        public static void writeString(Parcel parcel, int id, String value) {
            if (value == null) {
                return;
            }
            int start = field(parcel, id);
            parcel.writeString(value);
            end(parcel, start);
        }

        public static void writeParcelable(Parcel parcel, int id, Parcelable value, int flags) {
            if (value == null) {
                return;
            }
            int start = field(parcel, id);
            value.writeToParcel(parcel, flags);
            end(parcel, start);
        }

        public static void writeTypedList(Parcel parcel, int id, java.util.List<? extends Parcelable> list) {
            if (list == null) {
                return;
            }
            int start = field(parcel, id);
            parcel.writeTypedList(list);
            end(parcel, start);
        }
    }
}
