/*
 * Carries a request to scan without pressing the physical button, with a timeout and an optional
 * interval, between processes as a Parcelable. Both values live in one int-keyed map that
 * writeToParcel writes whole and that the Parcel constructor and readFromParcel fill back in.
 */
package pl.dorlavio.ipc.barcode.scanner.model

import android.os.Parcel
import android.os.Parcelable

class ScanWithoutPhysicalButtonIpcRequest() : Parcelable {

    companion object CREATOR : Parcelable.Creator<ScanWithoutPhysicalButtonIpcRequest> {
        private const val TIMEOUT = 1
        private const val INTERVAL_SCAN_TIME = 2

        fun build(timeout: Int, intervalScanTime: Long? = null): ScanWithoutPhysicalButtonIpcRequest {
            val connection = ScanWithoutPhysicalButtonIpcRequest()
            connection.timeout = timeout
            connection.intervalScanTime = intervalScanTime
            return connection
        }

        override fun createFromParcel(parcel: Parcel): ScanWithoutPhysicalButtonIpcRequest {
            return ScanWithoutPhysicalButtonIpcRequest(parcel)
        }

        override fun newArray(size: Int): Array<ScanWithoutPhysicalButtonIpcRequest?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * timeout starts at 0 rather than null, so the non-null Int getter works on a fresh instance
     * before build or a parcel sets it.
     */
    private val fields: MutableMap<Int, Any?> = mutableMapOf(
        TIMEOUT to 0,
        INTERVAL_SCAN_TIME to null
    )

    constructor(parcel: Parcel) : this() {
        parcel.readMap(fields, Map::class.java.classLoader)
    }

    /**
     * The cast to Int throws if a parcel has put null or a value of another type under this key.
     */
    var timeout: Int
        get() = fields[TIMEOUT] as Int
        set(value) {
            fields[TIMEOUT] = value
        }
    /**
     * Stays null when build is called without an interval; a null entry is still written to the
     * Parcel and read back as null.
     */
    var intervalScanTime: Long?
        get() = fields[INTERVAL_SCAN_TIME] as Long?
        set(value) {
            fields[INTERVAL_SCAN_TIME] = value
        }

    override fun describeContents(): Int {
        return 0
    }

    fun readFromParcel(parcel: Parcel) {
        parcel.readMap(fields, Map::class.java.classLoader)
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeMap(fields)
    }
}
