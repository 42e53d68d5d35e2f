/*
 * Describes a refund to request: an amount, an optional description and a flag to skip the
 * printout, all held in a private map keyed 1 to 3 that is passed whole through a Parcel. Values
 * can be set only through build, because the setters are private. The receiving side restores them
 * through CREATOR or readFromParcel.
 */
package pl.dorlavio.ipc.payment.model.refund

import android.os.Parcel
import android.os.Parcelable

class RefundIpcRequest() : Parcelable {

    /**
     * Because of these defaults, a parcel that lacks a key still leaves a readable value, such as
     * 0 for amount and false for noPrintout.
     */
    private val fields: MutableMap<Int, Any?> = mutableMapOf(
            AMOUNT to 0L,
            TRANSACTION_DESCRIPTION to null,
            NO_PRINTOUT to false
    )

    var amount: Long
        get() = fields[AMOUNT] as Long
        private set(value) {
            fields[AMOUNT] = value
        }

    var transactionDescription: String?
        get() = fields[TRANSACTION_DESCRIPTION] as String?
        private set(value) {
            fields[TRANSACTION_DESCRIPTION] = value
        }

    var noPrintout: Boolean
        get() = fields[NO_PRINTOUT] as Boolean
        private set(value) {
            fields[NO_PRINTOUT] = value
        }

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeMap(fields)
    }

    fun readFromParcel(parcel: Parcel) {
        parcel.readMap(fields, Map::class.java.classLoader)
    }

    constructor(parcel: Parcel) : this() {
        parcel.readMap(fields, Map::class.java.classLoader)
    }

    companion object CREATOR : Parcelable.Creator<RefundIpcRequest> {
        private const val AMOUNT = 1
        private const val TRANSACTION_DESCRIPTION = 2
        private const val NO_PRINTOUT = 3

        /**
         * JvmOverloads gives Java callers overloads that omit the trailing defaulted arguments, so
         * build(amount) yields no description and a printout.
         */
        @JvmOverloads
        fun build(
                amount: Long,
                transactionDescription: String? = null,
                noPrintout: Boolean = false
        ) = RefundIpcRequest().also {
            it.amount = amount
            it.transactionDescription = transactionDescription
            it.noPrintout = noPrintout
        }

        override fun createFromParcel(parcel: Parcel) = RefundIpcRequest(parcel)
        override fun newArray(size: Int): Array<RefundIpcRequest?> = arrayOfNulls(size)
    }
}
