/*
 * Parcels a terminal-id response as the map that the base class's getFields returns. writeToParcel
 * writes that map and readFromParcel reads entries back into it, so only what the map holds
 * crosses the process boundary. CREATOR.build fills the protocol version and terminal id through
 * the base setters, and toString reads them back through getters.
 */
package pl.dorlavio.ipc.payment.model.terminal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

import pl.dorlavio.ipc.payment.model.BasePaymentIpcResponse;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TerminalIdIpcResponse extends BasePaymentIpcResponse {
    public static final CREATOR CREATOR = new CREATOR(null);

    @Override
    public int describeContents() {
        return 0;
    }

    public final void readFromParcel(Parcel parcel) {
        // Entries are read into the existing map from getFields, and value classes are resolved
        // with the class loader that loaded Map.
        parcel.readMap(getFields(), Map.class.getClassLoader());
    }

    @Override
    public String toString() {
        return "TerminalIdIpcResponse(protocolVersion=" + getProtocolVersion() + ", terminalId=" + getTerminalId() + ')';
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeMap(getFields());
    }

    public TerminalIdIpcResponse(Parcel parcel) {
        readFromParcel(parcel);
    }

    public TerminalIdIpcResponse() {
    }

    public static final class CREATOR implements Parcelable.Creator<TerminalIdIpcResponse> {
        private CREATOR() {
        }

        @Override
        public TerminalIdIpcResponse createFromParcel(Parcel parcel) {
            return new TerminalIdIpcResponse(parcel);
        }

        @Override
        public TerminalIdIpcResponse[] newArray(int size) {
            return new TerminalIdIpcResponse[size];
        }

        /**
         * Creates an instance without any Parcel, calling setProtocolVersion and then
         * setTerminalId on it.
         */
        public final TerminalIdIpcResponse build(long protocolVersion, String terminalId) {
            TerminalIdIpcResponse response = new TerminalIdIpcResponse();
            response.setProtocolVersion(protocolVersion);
            response.setTerminalId(terminalId);
            return response;
        }

        public CREATOR(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
