/*
 * Carries a payment cancellation request between processes as a Parcelable whose values all live
 * in one map keyed by small integer codes. Callers create it with build, which fills the amount,
 * reference number and printout flag through the private setters. writeToParcel sends the whole
 * map. The receiver rebuilds it through CREATOR, whose constructor runs the map initializer before
 * readMap copies the received entries over the defaults.
 */
package pl.dorlavio.ipc.payment.model.cancellation

import android.os.Parcel
import android.os.Parcelable

/**
 * Class representing request for payment cancellation
 *
 * @property amount amount to be cancelled
 * @property referenceNumber reference number received during the transaction
 */
class CancellationIpcRequest() : Parcelable {
    companion object CREATOR : Parcelable.Creator<CancellationIpcRequest> {
        /**
         * These integers are the keys that travel in the parcel, so the sender and the receiver
         * must agree on them, and renumbering one stops older data from being read.
         */
        private const val AMOUNT = 1
        private const val REFERENCE_NUMBER = 2
        private const val NO_PRINTOUT = 3

        override fun createFromParcel(parcel: Parcel): CancellationIpcRequest {
            return CancellationIpcRequest(parcel)
        }

        override fun newArray(size: Int): Array<CancellationIpcRequest?> {
            return arrayOfNulls(size)
        }

        fun build(amount: Long, referenceNumber: Long, noPrintout: Boolean = false): CancellationIpcRequest {
            val result = CancellationIpcRequest()
            result.amount = amount
            result.referenceNumber = referenceNumber
            result.noPrintout = noPrintout
            return result
        }
    }

    constructor(parcel: Parcel) : this() {
        readFromParcel(parcel)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeMap(fields)
    }

    override fun describeContents(): Int {
        return 0
    }

    fun readFromParcel(parcel: Parcel) {
        // Entries read from the parcel replace those with the same key, so a key missing from the
        // parcel keeps its default.
        parcel.readMap(fields, Map::class.java.classLoader)
    }

    private var fields: MutableMap<Int, Any?> = mutableMapOf(
        AMOUNT to 0L,
        REFERENCE_NUMBER to null,
        NO_PRINTOUT to false
    )

    var amount: Long
        get() = fields[AMOUNT] as Long
        private set(value) {
            fields[AMOUNT] = value
        }

    var referenceNumber: Long
        get() = fields[REFERENCE_NUMBER] as Long
        private set(value) {
            fields[REFERENCE_NUMBER] = value
        }

    var noPrintout: Boolean
        get() = fields[NO_PRINTOUT] as Boolean
        private set(value) {
            fields[NO_PRINTOUT] = value
        }
}
