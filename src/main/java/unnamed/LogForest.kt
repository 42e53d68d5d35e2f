package unnamed

import android.util.Log

/**
 * The planted log trees of the terminal-services library. Every library log call goes to each
 * tree in [trees].
 */
object LogForest {
    @JvmField
    @Volatile
    var trees: Array<LogTree> = emptyArray()

    @JvmStatic
    @Synchronized
    fun plant(tree: LogTree) {
        trees = trees + tree
    }
}

/**
 * A log tree writing to logcat. [target] holds the tag set for the calling thread; a message
 * without one goes out under [defaultTag].
 */
open class LogTree(private val defaultTag: String = "PEPIPC") {
    @JvmField
    val target: ThreadLocal<Any> = ThreadLocal()

    private fun tag(): String {
        val explicit = target.get()
        target.remove()
        return explicit?.toString() ?: defaultTag
    }

    private fun format(args: Array<out Any?>): String {
        if (args.isEmpty()) return ""
        val first = args[0]
        if (first is String && args.size > 1) {
            return String.format(first, *args.copyOfRange(1, args.size))
        }
        return args.joinToString(" ")
    }

    open fun i(vararg args: Any?) {
        Log.i(tag(), format(args))
    }

    open fun logAll(vararg args: Any?) {
        Log.d(tag(), format(args))
    }
}
