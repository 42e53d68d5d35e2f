/*
 * Carries the result of a refund back to the caller as a Parcelable whose state lives in the
 * inherited fields map. Keys 3 to 8 hold the result code, date, merchant id, DCC flag, reference
 * number and extra key-value data. build fills every slot on a new instance, writeToParcel sends
 * the map as one unit, and the Parcel constructor or readFromParcel loads entries back over the
 * defaults from init. Only referenceNumber is declared nullable, and the other getters cast to
 * non-null types.
 */
package pl.dorlavio.ipc.payment.model.refund

import android.os.Parcel
import android.os.Parcelable

import java.util.Date

import pl.dorlavio.ipc.payment.model.BasePaymentIpcResponse
import pl.dorlavio.ipc.payment.model.PaymentIpcResponseResultCode

class RefundIpcResponse() : BasePaymentIpcResponse() {
    /**
     * The result code is stored as the enum name, so the parcelled map carries a String. valueOf
     * turns it back and throws for an unknown name.
     */
    var resultCode: PaymentIpcResponseResultCode
        get() = PaymentIpcResponseResultCode.valueOf(fields[RESULT_CODE] as String)
        set(value) {
            fields[RESULT_CODE] = value.name
        }

    var dateTime: Date
        get() = fields[DATE_TIME] as Date

        set(value) {
            fields[DATE_TIME] = value
        }

    var merchantId: String
        get() = fields[MERCHANT_ID] as String

        set(value) {
            fields[MERCHANT_ID] = value
        }

    /**
     * init puts null under this key, so the Boolean cast throws until a value is assigned, as
     * build does.
     */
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

    /**
     * The cast is unchecked: a map read from a parcel is not checked for String keys and values
     * until its entries are used.
     */
    @Suppress("UNCHECKED_CAST")
    var additionalData: Map<String, String>
        get() = fields[ADDITIONAL_DATA] as Map<String, String>
        set(value) {
            fields[ADDITIONAL_DATA] = value
        }

    /**
     * Only ADDITIONAL_DATA starts non-null, with an empty map, so it can be read on an instance
     * that was never filled, while the other getters need their values set first.
     */
    init {
        fields.putAll(mapOf(
                RESULT_CODE to null,
                DATE_TIME to null,
                MERCHANT_ID to null,
                IS_DCC to null,
                REFERENCE_NUMBER to null,
                ADDITIONAL_DATA to emptyMap<String, String>()
        ))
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

    override fun toString(): String {
        return "RefundIpcResponse(protocolVersion=$protocolVersion, terminalId=$terminalId, resultCode=$resultCode, " +
                "dateTime='$dateTime', merchantId='$merchantId', isDcc=$isDcc, referenceNumber=$referenceNumber, additionalData=$additionalData)"
    }

    companion object CREATOR : Parcelable.Creator<RefundIpcResponse> {
        private const val RESULT_CODE = 3
        private const val DATE_TIME = 4
        private const val MERCHANT_ID = 5
        private const val IS_DCC = 6
        private const val REFERENCE_NUMBER = 7
        private const val ADDITIONAL_DATA = 8

        fun build(
                protocolVersion: Long,
                terminalId: String,
                resultCode: PaymentIpcResponseResultCode,
                dateTime: Date,
                merchantId: String,
                isDcc: Boolean,
                referenceNumber: Long?,
                additionalData: Map<String, String>
        ) = RefundIpcResponse().also {
            it.protocolVersion = protocolVersion
            it.terminalId = terminalId
            it.resultCode = resultCode
            it.dateTime = dateTime
            it.merchantId = merchantId
            it.isDcc = isDcc
            it.referenceNumber = referenceNumber
            it.additionalData = additionalData
        }

        override fun createFromParcel(parcel: Parcel) = RefundIpcResponse(parcel)
        override fun newArray(size: Int): Array<RefundIpcResponse?> = arrayOfNulls(size)
    }
}
