/*
 * Wraps a single nullable reason string as a Parcelable. writeToParcel and readFromParcel must
 * keep the same one-string layout, and readFromParcel overwrites the current reason, which lets a
 * callback Proxy refresh an existing instance from a reply.
 */
package pl.dorlavio.ipc.payment.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ErrorIpcResponse implements Parcelable {
    private String reason;
    /**
     * Created through the marker constructor. build gives a filled instance without a Parcel, and
     * createFromParcel gives one read from a Parcel.
     */
    public static final CREATOR CREATOR = new CREATOR(null);

    @Override
    public int describeContents() {
        return 0;
    }

    public final String getReason() {
        return this.reason;
    }

    public final void readFromParcel(Parcel parcel) {
        this.reason = parcel.readString();
    }

    public final void setReason(String reason) {
        this.reason = reason;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.reason);
    }

    public ErrorIpcResponse(Parcel parcel) {
        readFromParcel(parcel);
    }

    public ErrorIpcResponse() {
    }

    public static final class CREATOR implements Parcelable.Creator<ErrorIpcResponse> {
        private CREATOR() {
        }

        public final ErrorIpcResponse build(String reason) {
            ErrorIpcResponse response = new ErrorIpcResponse();
            response.setReason(reason);
            return response;
        }

        @Override
        public ErrorIpcResponse createFromParcel(Parcel parcel) {
            return new ErrorIpcResponse(parcel);
        }

        @Override
        public ErrorIpcResponse[] newArray(int size) {
            return new ErrorIpcResponse[size];
        }

        /**
         * Ignores the marker argument and delegates to the private constructor.
         */
        public CREATOR(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
