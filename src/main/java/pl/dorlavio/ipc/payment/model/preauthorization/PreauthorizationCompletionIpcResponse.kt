/*
 * Carries the outcome of completing a preauthorization across an Android IPC boundary as a
 * Parcelable. Every property reads and writes one entry of the inherited fields map under an
 * integer key, and that map is the whole wire format. writeToParcel writes the map, and the Parcel
 * constructor reads it back into a map that init has already seeded. build fills every property in
 * one step, and the CREATOR companion rebuilds the object from a parcel on the receiving side.
 */
package pl.dorlavio.ipc.payment.model.preauthorization

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import pl.dorlavio.ipc.payment.model.BasePaymentIpcResponse
import pl.dorlavio.ipc.payment.model.PaymentIpcResponseResultCode

class PreauthorizationCompletionIpcResponse() : BasePaymentIpcResponse() {

    companion object CREATOR : Parcelable.Creator<PreauthorizationCompletionIpcResponse> {
        /**
         * These keys index the shared fields map, so the reading side must use the same numbers,
         * and they must not clash with any keys the base class keeps in that map.
         */
        private const val RESULT_CODE = 3
        private const val DATE_TIME = 4
        private const val MERCHANT_ID = 5
        private const val IS_DCC = 6
        private const val PREAUTHORIZATION_ID = 7
        private const val REFERENCE_NUMBER = 8
        private const val ADDITIONAL_DATA = 9

        fun build(protocolVersion: Long,
                  terminalId: String,
                  resultCode: PaymentIpcResponseResultCode,
                  dateTime: Date,
                  merchantId: String,
                  isDcc: Boolean,
                  preauthorizationId: String,
                  referenceNumber: Long?,
                  additionalData: Map<String, String>) = PreauthorizationCompletionIpcResponse().apply {
            this.protocolVersion = protocolVersion
            this.terminalId = terminalId

            this.resultCode = resultCode
            this.dateTime = dateTime
            this.merchantId = merchantId
            this.isDcc = isDcc
            this.preauthorizationId = preauthorizationId
            this.referenceNumber = referenceNumber
            this.additionalData = additionalData
        }

        override fun createFromParcel(parcel: Parcel) = PreauthorizationCompletionIpcResponse(parcel)
        override fun newArray(size: Int) = arrayOfNulls<PreauthorizationCompletionIpcResponse>(size)
    }

    /**
     * Seeds each key with a default so that readFromParcel only overwrites what the parcel
     * carries. Getters for the non-null properties other than additionalData throw while their key
     * still holds null.
     */
    init {
        with(fields) {
            put(RESULT_CODE, null)
            put(DATE_TIME, null)
            put(MERCHANT_ID, null)
            put(IS_DCC, null)
            put(PREAUTHORIZATION_ID, null)
            put(REFERENCE_NUMBER, null)
            put(ADDITIONAL_DATA, emptyMap<String, String>())
        }
    }

    constructor(parcel: Parcel) : this() {
        readFromParcel(parcel)
    }

    /**
     * Stored as the enum constant's name so the map holds a plain String. The getter rebuilds the
     * constant with valueOf, which throws if the reader's enum lacks that name.
     */
    var resultCode: PaymentIpcResponseResultCode
        set(value) { fields.put(RESULT_CODE, value.name) }
        get() = PaymentIpcResponseResultCode.valueOf(fields[RESULT_CODE] as String)
    var dateTime: Date
        set(value) { fields.put(DATE_TIME, value) }
        get() = fields[DATE_TIME] as Date
    var merchantId: String
        set(value) { fields.put(MERCHANT_ID, value) }
        get() = fields[MERCHANT_ID] as String
    var isDcc: Boolean
        set(value) { fields.put(IS_DCC, value) }
        get() = fields[IS_DCC] as Boolean
    var preauthorizationId: String
        set(value) { fields.put(PREAUTHORIZATION_ID, value) }
        get() = fields[PREAUTHORIZATION_ID] as String
    var referenceNumber: Long?
        set(value) { fields.put(REFERENCE_NUMBER, value) }
        get() = fields[REFERENCE_NUMBER] as Long?
    var additionalData: Map<String, String>
        set(value) { fields.put(ADDITIONAL_DATA, value) }
        get() = @Suppress("UNCHECKED_CAST")
        fields[ADDITIONAL_DATA] as Map<String, String>

    override fun describeContents() = 0

    fun readFromParcel(parcel: Parcel) {
        parcel.readMap(fields, Map::class.java.classLoader)
    }

    /**
     * Reads every property through its getter, so it throws if build has not filled the required
     * fields.
     */
    override fun toString() =
            "PreauthorizationCompletionIpcResponse(protocolVersion=$protocolVersion, terminalId=$terminalId, resultCode=$resultCode, dateTime='$dateTime', merchantId='$merchantId', isDcc=$isDcc, preauthorizationId='$preauthorizationId', referenceNumber=$referenceNumber, additionalData=$additionalData)"

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeMap(fields)
    }
}
