/*
 * Carries a sale request's parameters across processes as a Parcelable. Every property reads and
 * writes one entry of a single integer-keyed map, and serialization writes and reads that whole
 * map. Adding a property therefore means adding a key constant, a default entry and an accessor.
 * Instances come only from build or from CREATOR unparcelling, and because the setters are private
 * the values cannot be changed afterwards.
 */
package pl.dorlavio.ipc.payment.model.sale

import android.os.Parcel
import android.os.Parcelable

class SaleIpcRequest() : Parcelable {

    var amount: Long
        get() = fields[AMOUNT] as Long
        private set(value) {
            fields[AMOUNT] = value
        }
    var amountTip: Long?
        get() = fields[AMOUNT_TIP] as Long?
        private set(value) {
            fields[AMOUNT_TIP] = value
        }
    var amountCashback: Long?
        get() = fields[AMOUNT_CASHBACK] as Long?
        private set(value) {
            fields[AMOUNT_CASHBACK] = value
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

    // Values keyed by the field ids below; the whole map is written to the parcel
    private val fields: MutableMap<Int, Any?> = mutableMapOf(1 to 0L, 2 to null, 3 to null, 4 to null, 5 to false)

    companion object CREATOR : Parcelable.Creator<SaleIpcRequest> {
        private const val AMOUNT = 1
        private const val AMOUNT_TIP = 2
        private const val AMOUNT_CASHBACK = 3
        private const val TRANSACTION_DESCRIPTION = 4
        private const val NO_PRINTOUT = 5

        // @JvmOverloads gives Java callers overloads that drop trailing defaults. For example,
        // build(500) yields amount 500 with no tip, cashback or description, and noPrintout stays
        // false, so a printout is not suppressed.
        @JvmOverloads
        fun build(amount: Long, amountTip: Long? = null, amountCashback: Long? = null, transactionDescription: String? = null,
                  noPrintout: Boolean = false): SaleIpcRequest {
            val request = SaleIpcRequest()
            request.amount = amount
            request.amountTip = amountTip
            request.amountCashback = amountCashback
            request.transactionDescription = transactionDescription
            request.noPrintout = noPrintout
            return request
        }

        override fun createFromParcel(source: Parcel): SaleIpcRequest {
            return SaleIpcRequest(source)
        }

        override fun newArray(size: Int): Array<SaleIpcRequest?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeMap(fields)
    }

    fun readFromParcel(source: Parcel) {
        // readMap puts entries into the existing map instead of replacing it, so keys absent from
        // the parcel keep the defaults set at construction while present keys overwrite them.
        source.readMap(fields, Map::class.java.classLoader)
    }

    /**
     * Delegating to the primary constructor first ensures the default map exists before parcel
     * data is merged into it.
     */
    constructor(source: Parcel) : this() {
        readFromParcel(source)
    }
}
