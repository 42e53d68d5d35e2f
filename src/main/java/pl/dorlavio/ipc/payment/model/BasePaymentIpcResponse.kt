package pl.dorlavio.ipc.payment.model

import android.os.Parcelable

/**
 * Outgoing response, IPC response
 */
abstract class BasePaymentIpcResponse() : Parcelable {

    /**
     * These are keys into fields, not positions in a parcel.
     */
    companion object {
        /**
         * Key of payment protocol version in [fields]
         */
        private const val PROTOCOL_VERSION = 1

        /**
         * Key of terminal id in [fields]
         */
        private const val TERMINAL_ID = 2
    }

    /**
     * IPC protocol version
     * */
    var protocolVersion: Long
        get() = fields[PROTOCOL_VERSION] as Long
        set(value) {
            // Stored as Long so the getter's cast matches; it starts at 0L.
            fields[PROTOCOL_VERSION] = value
        }

    /**
     * Acceptor Terminal ID
     * */
    var terminalId: String
        get() = fields[TERMINAL_ID] as String
        set(value) {
            // terminalId starts as null in the map, so it has to be set before it is read.
            fields[TERMINAL_ID] = value
        }

    /**
     * Map for storing setters data by content
     * */
    var fields = mutableMapOf<Int, Any?>(
        PROTOCOL_VERSION to 0L,
        TERMINAL_ID to null
    )
}
