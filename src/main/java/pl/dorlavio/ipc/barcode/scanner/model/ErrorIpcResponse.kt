/*
 * Carries an error code and description between processes as a Parcelable. Both values are written
 * with writeValue, code first and then description, and the Parcel constructor and readFromParcel
 * read them back in that same order.
 */
package pl.dorlavio.ipc.barcode.scanner.model

import android.os.Parcel
import android.os.Parcelable

class ErrorIpcResponse() : Parcelable {

    companion object CREATOR : Parcelable.Creator<ErrorIpcResponse> {
        fun build(
            code: Int? = null,
            description: String? = null
        ): ErrorIpcResponse {
            val connection = ErrorIpcResponse()
            connection.code = code
            connection.description = description
            return connection
        }

        override fun createFromParcel(parcel: Parcel): ErrorIpcResponse {
            return ErrorIpcResponse(parcel)
        }

        override fun newArray(size: Int): Array<ErrorIpcResponse?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * writeValue tags each value with its type, so a code or description that was null is read
     * back as null.
     */
    constructor(parcel: Parcel) : this() {
        code = parcel.readValue(Int::class.java.classLoader) as Int?
        description = parcel.readValue(Int::class.java.classLoader) as String?
    }

    var code: Int? = null
    var description: String? = null


    override fun describeContents(): Int {
        return 0
    }

    fun readFromParcel(parcel: Parcel) {
        code = parcel.readValue(Int::class.java.classLoader) as Int?
        description = parcel.readValue(Int::class.java.classLoader) as String?
    }


    /**
     * This order must match the two reads in the Parcel constructor and readFromParcel, or each
     * value is cast to the other's type.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(code)
        parcel.writeValue(description)
    }

}
