/*
 * Holds the amount and options of a preauthorization request and moves them between processes as a
 * Parcelable whose wire form is one integer-keyed map. The setters are private, so values come
 * only from build or from a parcel read over the defaults set in the fields map.
 */
package pl.dorlavio.ipc.payment.model.preauthorization

import android.os.Parcel
import android.os.Parcelable

class PreauthorizationIpcRequest() : Parcelable {

    companion object CREATOR : Parcelable.Creator<PreauthorizationIpcRequest> {
        private const val AMOUNT = 1
        private const val TRANSACTION_DESCRIPTION = 2
        private const val NO_PRINTOUT = 3

        /**
         * JvmOverloads gives Java callers overloads that omit the trailing defaulted arguments.
         */
        @JvmOverloads
        fun build(amount: Long,
                  transactionDescription: String? = null,
                  noPrintout: Boolean = false) = PreauthorizationIpcRequest().apply {
            this.amount = amount
            this.transactionDescription = transactionDescription
            this.noPrintout = noPrintout
        }

        override fun createFromParcel(parcel: Parcel) = PreauthorizationIpcRequest(parcel)
        override fun newArray(size: Int) = arrayOfNulls<PreauthorizationIpcRequest>(size)
    }

    /**
     * These defaults keep every getter valid even if a parcel omits a key, because readMap adds
     * entries to this map without clearing it.
     */
    private val fields = mutableMapOf<Int, Any?>().apply {
        put(AMOUNT, 0L)
        put(TRANSACTION_DESCRIPTION, null)
        put(NO_PRINTOUT, false)
    }
    var amount: Long
        private set(value) { fields.put(AMOUNT, value) }
        get() = fields[AMOUNT] as Long
    var transactionDescription: String?
        private set(value) { fields.put(TRANSACTION_DESCRIPTION, value) }
        get() = fields[TRANSACTION_DESCRIPTION] as String?
    var noPrintout: Boolean
        private set(value) { fields.put(NO_PRINTOUT, value) }
        get() = fields[NO_PRINTOUT] as Boolean

    constructor(parcel: Parcel) : this() {
        readFromParcel(parcel)
    }

    override fun describeContents() = 0

    fun readFromParcel(parcel: Parcel) {
        parcel.readMap(fields, Map::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeMap(fields)
    }
}
