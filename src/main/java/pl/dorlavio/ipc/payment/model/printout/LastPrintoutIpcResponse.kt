/*
 * Carries the outcome of a last-printout request across a Binder call. isSuccess and merchantId
 * are entries in the inherited fields map under keys 3 and 4, and the whole map is what gets
 * written to and read from a Parcel. Senders use build to fill every value, and receivers rebuild
 * the object through CREATOR, which reads the map back over the defaults set in init.
 */
package pl.dorlavio.ipc.payment.model.printout

import android.os.Parcel
import android.os.Parcelable

import pl.dorlavio.ipc.payment.model.BasePaymentIpcResponse

class LastPrintoutIpcResponse() : BasePaymentIpcResponse() {
    var isSuccess: Boolean
        get() = fields[IS_SUCCESS] as Boolean
        set(value) {
            fields[IS_SUCCESS] = value
        }

    /**
     * The getter casts to a non-null String, so reading it before a value is assigned throws,
     * because init stores null under this key.
     */
    var merchantId: String
        get() = fields[MERCHANT_ID] as String

        set(value) {
            fields[MERCHANT_ID] = value
        }

    init {
        fields.putAll(mapOf(
                IS_SUCCESS to false,
                MERCHANT_ID to null
        ))
    }

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeMap(fields)
    }

    fun readFromParcel(parcel: Parcel) {
        parcel.readMap(fields, Map::class.java.classLoader)
    }

    /**
     * Delegating to this() runs init first, so entries read from the parcel overwrite the defaults
     * key by key, and any key the parcel lacks keeps its default.
     */
    constructor(parcel: Parcel) : this() {
        parcel.readMap(fields, Map::class.java.classLoader)
    }

    override fun toString(): String {
        return "LastPrintoutIpcResponse(protocolVersion=$protocolVersion, terminalId=$terminalId, isSuccess=$isSuccess, merchantId='$merchantId')"
    }

    companion object CREATOR : Parcelable.Creator<LastPrintoutIpcResponse> {
        private const val IS_SUCCESS = 3
        private const val MERCHANT_ID = 4

        fun build(
                protocolVersion: Long,
                terminalId: String,
                isSuccess: Boolean,
                merchantId: String
        ) = LastPrintoutIpcResponse().also {
            it.protocolVersion = protocolVersion
            it.terminalId = terminalId
            it.isSuccess = isSuccess
            it.merchantId = merchantId
        }

        override fun createFromParcel(parcel: Parcel) = LastPrintoutIpcResponse(parcel)
        override fun newArray(size: Int): Array<LastPrintoutIpcResponse?> = arrayOfNulls(size)
    }
}
