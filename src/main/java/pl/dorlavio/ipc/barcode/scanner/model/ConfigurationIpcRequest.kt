/*
 * Carries a barcode-scanner configuration between processes as a Parcelable, with every setting
 * held in one map keyed by small integer codes. Setters store enum values as their names, enum
 * lists as lists of names, and strings and the Long unchanged. Getters turn names back into enums
 * with valueOf. A null entry means the setting is unset. build fills a fresh instance from
 * optional arguments, writeToParcel writes the whole map, and the Parcel constructor or
 * readFromParcel reads it back, so both sides must use the same integer keys.
 */
package pl.dorlavio.ipc.barcode.scanner.model

import android.os.Parcel
import android.os.Parcelable

class ConfigurationIpcRequest() : Parcelable {

    /**
     * The companion is named CREATOR because Android looks up a static field of that name to
     * rebuild the object from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<ConfigurationIpcRequest> {

        /**
         * These numbers are the map keys written into the Parcel, so changing one stops data
         * written under the old number from being read back.
         */
        private const val SUFFIX_SEPARATOR_SWITCH = 1
        private const val PREFIX_SEPARATOR_SWITCH = 2
        private const val SCAN_MODE = 3
        private const val LEFT_KEY_ENABLED = 4
        private const val SOUND_ENABLED = 5
        private const val VIBRATE_ENABLED = 6
        private const val CUSTOM_INTERVAL_TIME = 7
        private const val BARCODE_SEPARATOR_TYPE = 8
        private const val INTERVAL_SCAN_TIME = 9
        private const val SUFFIX_SEPARATOR = 10
        private const val PREFIX_SEPARATOR = 11
        private const val BARCODE_MAP = 12

        override fun createFromParcel(parcel: Parcel): ConfigurationIpcRequest {
            return ConfigurationIpcRequest(parcel)
        }

        override fun newArray(size: Int): Array<ConfigurationIpcRequest?> {
            return arrayOfNulls(size)
        }

        /**
         * Every argument defaults to null, so omitted settings stay null; for example,
         * build(scanMode = m) gives a map with SCAN_MODE set to m.name and the other eleven keys
         * null.
         */
        fun build(
            suffixSeparatorSwitch: EnabledState? = null,
            prefixSeparatorSwitch: EnabledState? = null,
            scanMode: ScanMode? = null,
            leftKeyEnabled: EnabledState? = null,
            sound: EnabledState? = null,
            vibrate: EnabledState? = null,
            customTimeInterval: Long? = null,
            barcodeSeparatorType: BarcodeSeparatorType? = null,
            intervalScanTime: IntervalScanTime? = null,
            suffixSeparator: String? = null,
            prefixSeparator: String? = null,
            barcodesMap: List<BarcodeType>? = null
        ): ConfigurationIpcRequest {
            val configurationIpcRequest = ConfigurationIpcRequest()

            configurationIpcRequest.setSuffixSeparatorSwitch(suffixSeparatorSwitch)
            configurationIpcRequest.setPrefixSeparatorSwitch(prefixSeparatorSwitch)
            configurationIpcRequest.setScanMode(scanMode)
            configurationIpcRequest.setLeftKeyEnabled(leftKeyEnabled)
            configurationIpcRequest.setSound(sound)
            configurationIpcRequest.setVibrate(vibrate)
            configurationIpcRequest.setCustomTimeInterval(customTimeInterval)
            configurationIpcRequest.setBarcodeSeparatorType(barcodeSeparatorType)
            configurationIpcRequest.setIntervalScanTime(intervalScanTime)
            configurationIpcRequest.setSuffixSeparator(suffixSeparator)
            configurationIpcRequest.setPrefixSeparator(prefixSeparator)
            configurationIpcRequest.setBarcodesMap(barcodesMap)

            return configurationIpcRequest
        }
    }

    // Enum values are kept by name so the whole map can be written to a Parcel as is
    private val fields: MutableMap<Int, Any?> = mutableMapOf(
        Pair(SUFFIX_SEPARATOR_SWITCH, null),
        Pair(PREFIX_SEPARATOR_SWITCH, null),
        Pair(SCAN_MODE, null),
        Pair(LEFT_KEY_ENABLED, null),
        Pair(SOUND_ENABLED, null),
        Pair(VIBRATE_ENABLED, null),
        Pair(CUSTOM_INTERVAL_TIME, null),
        Pair(BARCODE_SEPARATOR_TYPE, null),
        Pair(INTERVAL_SCAN_TIME, null),
        Pair(SUFFIX_SEPARATOR, null),
        Pair(PREFIX_SEPARATOR, null),
        Pair(BARCODE_MAP, null)
    )

    /**
     * readMap puts each entry it reads into the already initialised map, so entries from the
     * Parcel replace the null defaults.
     */
    constructor(parcel: Parcel) : this() {
        parcel.readMap(fields, Map::class.java.classLoader)
    }

    /**
     * Zero declares no file descriptors among the parcelled contents.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each enum setter stores only the constant's name, and passing null marks the setting as
     * unset again.
     */
    fun setSuffixSeparatorSwitch(state: EnabledState?) {
        fields[SUFFIX_SEPARATOR_SWITCH] = state?.name
    }

    fun setPrefixSeparatorSwitch(state: EnabledState?) {
        fields[PREFIX_SEPARATOR_SWITCH] = state?.name
    }

    fun setScanMode(scanMode: ScanMode?) {
        fields[SCAN_MODE] = scanMode?.name
    }

    fun setLeftKeyEnabled(state: EnabledState?) {
        fields[LEFT_KEY_ENABLED] = state?.name
    }

    fun setSound(state: EnabledState?) {
        fields[SOUND_ENABLED] = state?.name
    }

    fun setVibrate(state: EnabledState?) {
        fields[VIBRATE_ENABLED] = state?.name
    }

    /**
     * The Long is stored as is; Parcel writes it as a Long, so the cast in getCustomTimeInterval
     * works after a round trip.
     */
    fun setCustomTimeInterval(time: Long?) {
        fields[CUSTOM_INTERVAL_TIME] = time
    }

    fun setBarcodeSeparatorType(type: BarcodeSeparatorType?) {
        fields[BARCODE_SEPARATOR_TYPE] = type?.name
    }

    fun setIntervalScanTime(time: IntervalScanTime?) {
        fields[INTERVAL_SCAN_TIME] = time?.name
    }

    fun setSuffixSeparator(separator: String?) {
        fields[SUFFIX_SEPARATOR] = separator
    }

    fun setPrefixSeparator(separator: String?) {
        fields[PREFIX_SEPARATOR] = separator
    }

    /**
     * Converts the list element by element, so [A, B] is stored as ["A", "B"]; an empty list stays
     * empty and null stays null.
     */
    fun setBarcodesMap(map: List<BarcodeType>?) {
        fields[BARCODE_MAP] = map?.map(BarcodeType::name)
    }

    /**
     * valueOf throws IllegalArgumentException if the stored name matches no EnabledState constant,
     * for example when the sender used a constant the receiver lacks.
     */
    fun getSuffixSeparatorSwitch(): EnabledState? =
        (fields[SUFFIX_SEPARATOR_SWITCH] as String?)?.let { EnabledState.valueOf(it) }

    fun getPrefixSeparatorSwitch(): EnabledState? =
        (fields[PREFIX_SEPARATOR_SWITCH] as String?)?.let { EnabledState.valueOf(it) }

    fun getScanMode(): ScanMode? =
        (fields[SCAN_MODE] as String?)?.let { ScanMode.valueOf(it) }

    fun getSuffixSeparator(): String? = fields[SUFFIX_SEPARATOR] as String?

    fun getPrefixSeparator(): String? = fields[PREFIX_SEPARATOR] as String?

    fun getLeftKeyEnabled(): EnabledState? =
        (fields[LEFT_KEY_ENABLED] as String?)?.let { EnabledState.valueOf(it) }

    fun getSound(): EnabledState? =
        (fields[SOUND_ENABLED] as String?)?.let { EnabledState.valueOf(it) }

    fun getVibrate(): EnabledState? =
        (fields[VIBRATE_ENABLED] as String?)?.let { EnabledState.valueOf(it) }

    /**
     * A value that is not a Long under this key would make the cast throw ClassCastException.
     */
    fun getCustomTimeInterval(): Long? =
        fields[CUSTOM_INTERVAL_TIME] as Long?

    fun getBarcodeSeparatorType(): BarcodeSeparatorType? =
        (fields[BARCODE_SEPARATOR_TYPE] as String?)?.let { BarcodeSeparatorType.valueOf(it) }

    fun getIntervalScanTime(): IntervalScanTime? =
        (fields[INTERVAL_SCAN_TIME] as String?)?.let { IntervalScanTime.valueOf(it) }

    /**
     * The cast to List<String> is unchecked, so a wrong element type only fails inside the map
     * call.
     */
    fun getBarcodesMap(): List<BarcodeType>? =
        (fields[BARCODE_MAP] as List<String>?)?.map { BarcodeType.valueOf(it) }

    /**
     * Refills this instance the same way the Parcel constructor does, and keys absent from the
     * Parcel keep their current values.
     */
    fun readFromParcel(parcel: Parcel) {
        parcel.readMap(fields, Map::class.java.classLoader)
    }

    /**
     * All twelve entries are written, including nulls, so the reader receives unset settings
     * explicitly.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeMap(fields)
    }
}
