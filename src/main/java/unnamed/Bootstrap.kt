package unnamed

/**
 * Logging setup of the printer part of the terminal-services library: plants the logcat tree once.
 */
object Bootstrap {
    fun prepare() {
        if (LogForest.trees.isEmpty()) {
            LogForest.plant(LogTree())
        }
    }
}
