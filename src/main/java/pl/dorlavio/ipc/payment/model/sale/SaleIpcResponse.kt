/*
 * Represents a sale result sent back across processes, built on a base response that supplies the
 * fields map and the protocolVersion and terminalId properties. Each property here is a typed view
 * of one map entry under keys 3 to 8, and the whole inherited map is what gets parcelled. build
 * fills every property in one call. The Parcel constructor instead starts from the defaults put in
 * by init and overlays the parcel contents.
 */
package pl.dorlavio.ipc.payment.model.sale

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import pl.dorlavio.ipc.payment.model.BasePaymentIpcResponse
import pl.dorlavio.ipc.payment.model.PaymentIpcResponseResultCode

class SaleIpcResponse() : BasePaymentIpcResponse() {

    // The result code travels as the enum constant's name
    var resultCode: PaymentIpcResponseResultCode
        get() = PaymentIpcResponseResultCode.valueOf(fields[RESULT_CODE] as String)
        set(value) {
            // Storing the name keeps the map to plain String values. On read, valueOf throws
            // IllegalArgumentException if the stored name matches no constant of the enum.
            fields[RESULT_CODE] = value.name
        }
    var dateTime: Date
        get() = fields[DATE_TIME] as Date
        set(value) {
            // A Date is not a type Parcel handles natively, so it travels in the map as a
            // Serializable value.
            fields[DATE_TIME] = value
        }
    var merchantId: String
        get() = fields[MERCHANT_ID] as String
        set(value) {
            fields[MERCHANT_ID] = value
        }
    var isDcc: Boolean
        get() = fields[IS_DCC] as Boolean
        set(value) {
            fields[IS_DCC] = value
        }
    var referenceNumber: Long?
        get() = fields[REFERENCE_NUMBER] as Long?
        set(value) {
            fields[REFERENCE_NUMBER] = value
        }
    var additionalData: Map<String, String>
        /**
         * The cast is unchecked because of generic erasure: only the Map type is verified, and a
         * non-String key or value surfaces only when that entry is used.
         */
        @Suppress("UNCHECKED_CAST")
        get() = fields[ADDITIONAL_DATA] as Map<String, String>
        set(value) {
            fields[ADDITIONAL_DATA] = value
        }

    init {
        // Seeds the subclass keys with null placeholders, so getters typed non-null, such as
        // dateTime or merchantId, fail their casts until build or a parcel supplies values.
        // additionalData starts as an empty map, so it can be read immediately.
        fields.putAll(mapOf(3 to null, 4 to null, 5 to null, 6 to null, 7 to null, 8 to emptyMap<String, String>()))
    }

    companion object CREATOR : Parcelable.Creator<SaleIpcResponse> {
        private const val RESULT_CODE = 3
        private const val DATE_TIME = 4
        private const val MERCHANT_ID = 5
        private const val IS_DCC = 6
        private const val REFERENCE_NUMBER = 7
        private const val ADDITIONAL_DATA = 8

        /**
         * Sets both inherited and subclass properties, so the returned response has every key
         * populated and every getter usable.
         */
        fun build(protocolVersion: Long, terminalId: String, resultCode: PaymentIpcResponseResultCode,
                  dateTime: Date, merchantId: String, isDcc: Boolean, referenceNumber: Long?,
                  additionalData: Map<String, String>): SaleIpcResponse {
            val response = SaleIpcResponse()
            response.protocolVersion = protocolVersion
            response.terminalId = terminalId
            response.resultCode = resultCode
            response.dateTime = dateTime
            response.merchantId = merchantId
            response.isDcc = isDcc
            response.referenceNumber = referenceNumber
            response.additionalData = additionalData
            return response
        }

        override fun createFromParcel(source: Parcel): SaleIpcResponse {
            return SaleIpcResponse(source)
        }

        override fun newArray(size: Int): Array<SaleIpcResponse?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeMap(fields)
    }

    override fun toString(): String {
        return "SaleIpcResponse(protocolVersion=$protocolVersion, terminalId=$terminalId, resultCode=$resultCode," +
                " dateTime='$dateTime', merchantId='$merchantId', isDcc=$isDcc, referenceNumber=$referenceNumber," +
                " additionalData=$additionalData)"
    }

    fun readFromParcel(source: Parcel) {
        // Parcel entries overwrite the init defaults, and keys the parcel lacks keep them.
        source.readMap(fields, Map::class.java.classLoader)
    }

    constructor(source: Parcel) : this() {
        readFromParcel(source)
    }
}
