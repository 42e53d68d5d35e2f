/*
 * Carries an error code and a description across IPC as a Parcelable, and either value may be
 * null. build sets both fields. writeToParcel writes code and then description with writeValue,
 * and the parcel constructor and readFromParcel read them back in that same order, so both sides
 * must keep it.
 */
package pl.dorlavio.ipc.inc.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Incoming result, IPC response
 */
class IncErrorIpcResponse() : Parcelable {

    /**
     * Naming the companion CREATOR lets the Android parcel machinery find the creator.
     */
    companion object CREATOR : Parcelable.Creator<IncErrorIpcResponse> {
        /**
         * Builds [IncErrorIpcResponse]
         * */
        fun build(
            code: Int? = null,
            description: String? = null
        ): IncErrorIpcResponse {
            return IncErrorIpcResponse().apply {
                this.code = code
                this.description = description
            }
        }

        override fun createFromParcel(parcel: Parcel): IncErrorIpcResponse =
            IncErrorIpcResponse(parcel)

        override fun newArray(size: Int): Array<IncErrorIpcResponse?> =
            arrayOfNulls(size)
    }

    /**
     * Error code from IPC response
     * */
    var code: Int? = null

    /**
     * Error description from IPC response
     * */
    var description: String? = null

    constructor(parcel: Parcel) : this() {
        code = parcel.readValue(Int::class.java.classLoader) as Int?
        description = parcel.readValue(Int::class.java.classLoader) as String?
    }

    /**
     * Refills an existing instance from a parcel and overwrites both fields.
     */
    fun readFromParcel(parcel: Parcel) {
        code = parcel.readValue(Int::class.java.classLoader) as Int?
        description = parcel.readValue(Int::class.java.classLoader) as String?
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            // writeValue tags each value with its type, so a null code or description is read back
            // as null.
            writeValue(code)
            writeValue(description)
        }
    }

}
