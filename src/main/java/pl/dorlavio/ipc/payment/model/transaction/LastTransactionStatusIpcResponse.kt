/*
 * Reports the outcome of the most recent transaction as a Parcelable response on top of the base
 * response's fields map. Its properties are typed accessors over keys 3 to 7 of that map, init
 * seeds defaults for them, and writeToParcel and readFromParcel move the whole map. build is the
 * way to obtain a fully populated instance. Unlike in SaleIpcResponse, referenceNumber here is
 * non-null.
 */
package pl.dorlavio.ipc.payment.model.transaction

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import pl.dorlavio.ipc.payment.model.BasePaymentIpcResponse

class LastTransactionStatusIpcResponse() : BasePaymentIpcResponse() {

    /**
     * Key ids are assigned per class: DATE_TIME is 5 here but 4 in SaleIpcResponse, so a map must
     * be read by the class that wrote it.
     */
    companion object CREATOR : Parcelable.Creator<LastTransactionStatusIpcResponse> {
        private const val IS_SUCCESS = 3
        private const val AMOUNT = 4
        private const val DATE_TIME = 5
        private const val REFERENCE_NUMBER = 6
        private const val MERCHANT_ID = 7

        fun build(protocolVersion: Long, terminalId: String, isSuccess: Boolean, amount: Long, dateTime: Date,
                  referenceNumber: Long, merchantId: String): LastTransactionStatusIpcResponse {
            val response = LastTransactionStatusIpcResponse()
            response.protocolVersion = protocolVersion
            response.terminalId = terminalId
            response.isSuccess = isSuccess
            response.amount = amount
            response.dateTime = dateTime
            response.merchantId = merchantId
            response.referenceNumber = referenceNumber
            return response
        }

        override fun createFromParcel(source: Parcel): LastTransactionStatusIpcResponse {
            return LastTransactionStatusIpcResponse(source)
        }

        override fun newArray(size: Int): Array<LastTransactionStatusIpcResponse?> {
            return arrayOfNulls(size)
        }
    }

    var isSuccess: Boolean
        get() = fields[IS_SUCCESS] as Boolean
        set(value) {
            fields[IS_SUCCESS] = value
        }
    var amount: Long
        get() = fields[AMOUNT] as Long
        set(value) {
            fields[AMOUNT] = value
        }
    var dateTime: Date
        get() = fields[DATE_TIME] as Date
        set(value) {
            fields[DATE_TIME] = value
        }
    var referenceNumber: Long
        get() = fields[REFERENCE_NUMBER] as Long
        set(value) {
            fields[REFERENCE_NUMBER] = value
        }
    var merchantId: String
        get() = fields[MERCHANT_ID] as String
        set(value) {
            fields[MERCHANT_ID] = value
        }

    init {
        // Only isSuccess and amount get real defaults (false and 0L). dateTime, referenceNumber
        // and merchantId start null, so their non-null casts throw until build or a parcel sets
        // them.
        fields.putAll(mapOf(3 to false, 4 to 0L, 5 to null, 6 to null, 7 to null))
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeMap(fields)
    }

    override fun toString(): String {
        return "LastTransactionStatusIpcResponse(protocolVersion=$protocolVersion, terminalId=$terminalId, isSuccess=$isSuccess," +
                " amount=$amount, dateTime='$dateTime', referenceNumber=$referenceNumber, merchantId='$merchantId')"
    }

    fun readFromParcel(source: Parcel) {
        // Merges parcel entries into the seeded map rather than replacing it, so defaults survive
        // for any key the parcel omits.
        source.readMap(fields, Map::class.java.classLoader)
    }

    /**
     * The primary constructor runs first so init has seeded the map before parcel data overlays
     * it.
     */
    constructor(source: Parcel) : this() {
        readFromParcel(source)
    }
}
