/*
 * Carries an optional error code and description across Android IPC as a Parcelable. writeToParcel
 * writes code then description, and readFromParcel reads them back in that same order, so both
 * methods must change together.
 */
package pl.dorlavio.ipc.printer.model

import android.os.Parcel
import android.os.Parcelable

class PrinterErrorIpcResponse() : Parcelable {
    var code: Int? = null
    var description: String? = null

    fun readFromParcel(parcel: Parcel) {
        // Null values written with writeValue read back as null, so either field may stay null.
        code = parcel.readValue(Int::class.java.classLoader) as Int?
        description = parcel.readValue(Int::class.java.classLoader) as String?
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(code)
        dest.writeValue(description)
    }

    companion object CREATOR : Parcelable.Creator<PrinterErrorIpcResponse> {
        override fun createFromParcel(parcel: Parcel): PrinterErrorIpcResponse {
            return PrinterErrorIpcResponse(parcel)
        }

        override fun newArray(size: Int): Array<PrinterErrorIpcResponse?> {
            return arrayOfNulls(size)
        }

        /**
         * Creates a response without parceling; both fields default to null.
         */
        fun build(code: Int? = null, description: String? = null) : PrinterErrorIpcResponse {
            val response = PrinterErrorIpcResponse()
            response.code = code
            response.description = description
            return response
        }
    }

    constructor(parcel: Parcel) : this() {
        readFromParcel(parcel)
    }
}
