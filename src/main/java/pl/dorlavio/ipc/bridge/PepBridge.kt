package pl.dorlavio.ipc.bridge

import unnamed.AppBridge

/**
 * A binding to one service of the terminal management app. [bindCallback] receives the binder
 * once the service is connected.
 */
interface PepBridge {
    var bindCallback: BindCallback?

    fun bind()

    fun unBind()

    fun release()
}

/**
 * Writes the message to every planted log tree.
 */
internal fun logToAll(message: String) {
    AppBridge.logAll(message)
}

/**
 * Reports the problem to the log trees and gives null, so a builder returns no bridge.
 */
internal fun fail(message: String): Nothing? {
    AppBridge.logAll(message)
    return null
}
