package unnamed

/**
 * Logging setup of the barcode-scanner part of the terminal-services library: plants the logcat
 * tree once.
 */
object LibraryInit {
    fun init() {
        if (LogForest.trees.isEmpty()) {
            LogForest.plant(LogTree())
        }
    }
}
