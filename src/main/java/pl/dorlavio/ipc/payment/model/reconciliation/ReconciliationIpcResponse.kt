/*
 * Carries a reconciliation outcome across processes as a Parcelable whose state is the inherited
 * fields map, with the result code under key 3 and the merchant id under key 4. build sets every
 * value on a fresh instance. writeToParcel flattens the map, and CREATOR or readFromParcel loads
 * it back into the map after init has laid down null defaults.
 */
package pl.dorlavio.ipc.payment.model.reconciliation

import android.os.Parcel
import android.os.Parcelable

import pl.dorlavio.ipc.payment.model.BasePaymentIpcResponse
import pl.dorlavio.ipc.payment.model.ReconciliationIpcResultCode

class ReconciliationIpcResponse() : BasePaymentIpcResponse() {
    /**
     * The enum is kept as its name String, so the map holds only a plain value when parcelled. The
     * getter maps it back with valueOf, which throws for a name that is not in
     * ReconciliationIpcResultCode, and the String cast fails while the slot still holds null.
     */
    var resultCode: ReconciliationIpcResultCode
        get() = ReconciliationIpcResultCode.valueOf(fields[RESULT_CODE] as String)
        set(value) {
            fields[RESULT_CODE] = value.name
        }

    var merchantId: String
        get() = fields[MERCHANT_ID] as String

        set(value) {
            fields[MERCHANT_ID] = value
        }

    init {
        fields.putAll(mapOf(
                RESULT_CODE to null,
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
     * Calling this() first lets init place both null defaults before the parcel entries replace
     * them.
     */
    constructor(parcel: Parcel) : this() {
        parcel.readMap(fields, Map::class.java.classLoader)
    }

    override fun toString(): String {
        return "ReconciliationIpcResponse(protocolVersion=$protocolVersion, terminalId=$terminalId, resultCode=$resultCode, merchantId='$merchantId')"
    }

    companion object CREATOR : Parcelable.Creator<ReconciliationIpcResponse> {
        private const val RESULT_CODE = 3
        private const val MERCHANT_ID = 4

        fun build(
                protocolVersion: Long,
                terminalId: String,
                resultCode: ReconciliationIpcResultCode,
                merchantId: String
        ) = ReconciliationIpcResponse().also {
            it.protocolVersion = protocolVersion
            it.terminalId = terminalId
            it.resultCode = resultCode
            it.merchantId = merchantId
        }

        override fun createFromParcel(parcel: Parcel) = ReconciliationIpcResponse(parcel)
        override fun newArray(size: Int): Array<ReconciliationIpcResponse?> = arrayOfNulls(size)
    }
}
