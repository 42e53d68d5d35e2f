/*
 * Parcelable response that carries no data: writeToParcel writes nothing and the Parcel
 * constructor reads nothing, so the two stay in step. A field added to one side must be written
 * and read in the same order on the other, or unparceling misreads the stream.
 */
package pl.dorlavio.ipc.barcode.scanner.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.os.Parcel;
import android.os.Parcelable;


public final class SuccessIpcResponse implements Parcelable {
    public static final CREATOR CREATOR = new CREATOR((DefaultConstructorMarker)null);

    public SuccessIpcResponse(Parcel parcel) {
        this();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public final void readFromParcel(Parcel parcel) {
    }

    public SuccessIpcResponse() {
    }

    public static final class CREATOR implements Parcelable.Creator<SuccessIpcResponse> {
        private CREATOR() {
        }

        @Override
        public SuccessIpcResponse createFromParcel(Parcel parcel) {
            return new SuccessIpcResponse(parcel);
        }

        @Override
        public SuccessIpcResponse[] newArray(int size) {
            return new SuccessIpcResponse[size];
        }

        /**
         * Returns a new empty instance, equivalent to the public no-argument constructor.
         */
        public final SuccessIpcResponse build() {
            return new SuccessIpcResponse();
        }

        public CREATOR(DefaultConstructorMarker marker) {
            this();
        }
    }
}
