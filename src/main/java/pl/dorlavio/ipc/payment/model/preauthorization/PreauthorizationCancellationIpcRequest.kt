/*
 * Wraps a request to cancel a preauthorization, holding an amount, a preauthorization id and a
 * no-printout flag in a single integer-keyed map that is also the parcel payload. build is the
 * only place that assigns the properties, because their setters are private. Marshalling writes
 * the map as it is, and unmarshalling goes through createFromParcel, where the delegated no-arg
 * constructor first creates the default map and readFromParcel then fills it. The getters cast map
 * values back to their declared types.
 */
package pl.dorlavio.ipc.payment.model.preauthorization

import android.os.Parcel
import android.os.Parcelable

/**
 * Class representing request for preauthorization cancellation
 *
 * @property amount amount to be cancelled
 * @property preauthorizationId id of preauthorization received during the transaction
 */
class PreauthorizationCancellationIpcRequest() : Parcelable {
    companion object CREATOR : Parcelable.Creator<PreauthorizationCancellationIpcRequest> {
        private const val AMOUNT = 1
        /**
         * The id is a String here, while the amount stays a Long under key 1, so each key must
         * keep its value type on both sides of the parcel.
         */
        private const val PREAUTHORIZATION_ID = 2
        private const val NO_PRINTOUT = 3

        override fun createFromParcel(parcel: Parcel): PreauthorizationCancellationIpcRequest {
            return PreauthorizationCancellationIpcRequest(parcel)
        }

        override fun newArray(size: Int): Array<PreauthorizationCancellationIpcRequest?> {
            return arrayOfNulls(size)
        }

        fun build(amount: Long, preauthorizationId: String, noPrintout: Boolean = false): PreauthorizationCancellationIpcRequest {
            val result = PreauthorizationCancellationIpcRequest()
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
        // Reading merges into the existing map rather than replacing it, so defaults survive for
        // any key the sender left out.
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
        /**
         * The default entry for this key is null, which the String cast does not accept, so the
         * property is readable only after build or a parcel has supplied an id.
         */
        private set(value) {
            fields[PREAUTHORIZATION_ID] = value
        }

    var noPrintout: Boolean
        get() = fields[NO_PRINTOUT] as Boolean
        private set(value) {
            fields[NO_PRINTOUT] = value
        }
}
