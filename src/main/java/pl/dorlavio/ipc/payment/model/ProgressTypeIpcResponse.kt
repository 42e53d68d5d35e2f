/*
 * Sends a payment progress state over IPC as a one-entry map keyed by PROGRESS_TYPE. The enum is
 * stored by its name, so the parcel holds a String, and resultCode turns it back into the enum
 * with valueOf. writeToParcel writes the map, and both readFromParcel and the parcel constructor
 * read it into the same map instance.
 */
package pl.dorlavio.ipc.payment.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Type of progress, IPC response
 */
class ProgressTypeIpcResponse() : Parcelable {

    companion object CREATOR : Parcelable.Creator<ProgressTypeIpcResponse> {
        /**
         * Describes current state of payment
         * */
        private const val PROGRESS_TYPE = 1

        override fun createFromParcel(parcel: Parcel): ProgressTypeIpcResponse =
            ProgressTypeIpcResponse(parcel)

        override fun newArray(size: Int): Array<ProgressTypeIpcResponse?> =
            arrayOfNulls(size)

        /**
         * Builds [ProgressTypeIpcResponse]
         * */
        fun build(ipc: ProgressTypeIpc) = ProgressTypeIpcResponse().apply {
            this.resultCode = ipc
        }
    }

    /**
     * Progress type
     * */
    var resultCode: ProgressTypeIpc
        get() = ProgressTypeIpc.valueOf(fields[PROGRESS_TYPE] as String)
        set(value) {
            // Stored as the name, so a constant X is kept as the String "X"; reading resultCode
            // before any value is set fails the String cast on null.
            fields[PROGRESS_TYPE] = value.name
        }

    private var fields = mutableMapOf<Int, Any?>(
        PROGRESS_TYPE to null
    )

    override fun describeContents() = 0

    fun readFromParcel(parcel: Parcel) {
        // readMap puts the parcel's entries into the existing map and replaces the value under key
        // 1.
        parcel.readMap(fields, Map::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeMap(fields)
    }

    constructor(parcel: Parcel) : this() {
        parcel.readMap(fields, Map::class.java.classLoader)
    }

}
