/*
 * Models a request to complete a preauthorization, pairing an amount with the id of the
 * preauthorization and a flag that suppresses the printout. All three values sit in one mutable
 * map keyed by the constants 1, 2 and 3, and the parcel carries that map whole. On the receiving
 * side, CREATOR calls the Parcel constructor. That constructor delegates to the no-arg one, so the
 * default map exists before readFromParcel merges the incoming entries into it. Values are set
 * only through build.
 */
package pl.dorlavio.ipc.payment.model.preauthorization

import android.os.Parcel
import android.os.Parcelable

/**
 * Class representing request for preauthorization completion
 *
 * @property amount amount to be completed
 * @property preauthorizationId id of preauthorization received during the transaction
 */
class PreauthorizationCompletionIpcRequest() : Parcelable {
    companion object CREATOR : Parcelable.Creator<PreauthorizationCompletionIpcRequest> {
        private const val AMOUNT = 1
        private const val PREAUTHORIZATION_ID = 2
        private const val NO_PRINTOUT = 3

        override fun createFromParcel(parcel: Parcel): PreauthorizationCompletionIpcRequest {
            return PreauthorizationCompletionIpcRequest(parcel)
        }

        override fun newArray(size: Int): Array<PreauthorizationCompletionIpcRequest?> {
            return arrayOfNulls(size)
        }

        /**
         * The printout flag defaults to false, so the printout is kept unless the caller asks to
         * skip it.
         */
        fun build(amount: Long, preauthorizationId: String, noPrintout: Boolean = false): PreauthorizationCompletionIpcRequest {
            val result = PreauthorizationCompletionIpcRequest()
            result.amount = amount
            result.preauthorizationId = preauthorizationId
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
        // Keys present in the parcel overwrite the defaults, and keys absent from it keep 0L, null
        // or false.
        parcel.readMap(fields, Map::class.java.classLoader)
    }

    private var fields: MutableMap<Int, Any?> = mutableMapOf(
        AMOUNT to 0L,
        PREAUTHORIZATION_ID to null,
        NO_PRINTOUT to false
    )

    var amount: Long
        get() = fields[AMOUNT] as Long
        private set(value) {
            fields[AMOUNT] = value
        }

    var preauthorizationId: String
        get() = fields[PREAUTHORIZATION_ID] as String
        private set(value) {
            fields[PREAUTHORIZATION_ID] = value
        }

    var noPrintout: Boolean
        get() = fields[NO_PRINTOUT] as Boolean
        private set(value) {
            fields[NO_PRINTOUT] = value
        }
}
