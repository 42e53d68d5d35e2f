/*
 * Carries scanner configuration settings across process boundaries as a Parcelable. Every setting
 * lives in one map keyed by small int constants, so writeToParcel writes that map as is, and the
 * Parcel constructor and readFromParcel read it back into the same map. The typed properties
 * convert on each access: setters store an enum's name, or null, and getters turn the stored name
 * back into the constant. build fills any subset of settings and leaves the rest null.
 */
package pl.dorlavio.ipc.barcode.scanner.model

import android.os.Parcel
import android.os.Parcelable

class ConfigurationIpcResponse() : Parcelable {

    companion object CREATOR : Parcelable.Creator<ConfigurationIpcResponse> {
        /**
         * These numbers travel inside the Parcel as map keys, so the writing and reading sides
         * must agree on them; renumbering one makes a value arrive under the wrong property.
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

        /**
         * Every parameter defaults to null, so a caller passes only the settings it has; each one
         * goes through its property setter and is stored as a name, a Long, a String or a list of
         * names.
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
        ): ConfigurationIpcResponse {
            val connection = ConfigurationIpcResponse()
            connection.suffixSeparatorSwitch = suffixSeparatorSwitch
            connection.prefixSeparatorSwitch = prefixSeparatorSwitch
            connection.scanMode = scanMode
            connection.leftKeyEnabled = leftKeyEnabled
            connection.sound = sound
            connection.vibrate = vibrate
            connection.customTimeInterval=customTimeInterval
            connection.barcodeSeparatorType = barcodeSeparatorType
            connection.intervalScanTime = intervalScanTime
            connection.suffixSeparator = suffixSeparator
            connection.prefixSeparator = prefixSeparator
            connection.barcodeSeparatorType = barcodeSeparatorType
            connection.barcodesMap = barcodesMap
            return connection
        }

        /**
         * Delegates to the Parcel constructor, which fills the freshly built map from the parcel.
         */
        override fun createFromParcel(parcel: Parcel): ConfigurationIpcResponse {
            return ConfigurationIpcResponse(parcel)
        }

        override fun newArray(size: Int): Array<ConfigurationIpcResponse?> {
            return arrayOfNulls(size)
        }
    }

    // Enums are kept by name so the whole map can be written to a Parcel as is
    private val fields: MutableMap<Int, Any?> = mutableMapOf(
        SUFFIX_SEPARATOR_SWITCH to null,
        PREFIX_SEPARATOR_SWITCH to null,
        SCAN_MODE to null,
        LEFT_KEY_ENABLED to null,
        SOUND_ENABLED to null,
        VIBRATE_ENABLED to null,
        CUSTOM_INTERVAL_TIME to null,
        BARCODE_SEPARATOR_TYPE  to null,
        INTERVAL_SCAN_TIME   to null,
        SUFFIX_SEPARATOR to null,
        PREFIX_SEPARATOR  to null,
        BARCODE_MAP  to null
    )
    /**
     * readMap puts the parcel's entries into the pre-filled map and overwrites the null defaults;
     * a key absent from the parcel keeps its null.
     */
    constructor(parcel: Parcel) : this() {
        parcel.readMap(fields, Map::class.java.classLoader)
    }

    /**
     * The getter maps the stored name back with valueOf, which throws IllegalArgumentException
     * when the name matches no EnabledState constant; a null entry yields null without calling
     * valueOf.
     */
    var suffixSeparatorSwitch: EnabledState?
        get() = fields[SUFFIX_SEPARATOR_SWITCH]?.let { EnabledState.valueOf(it as String) }
        set(value) {
            fields[SUFFIX_SEPARATOR_SWITCH] = value?.name
        }

    var prefixSeparatorSwitch: EnabledState?
        get() = fields[PREFIX_SEPARATOR_SWITCH]?.let { EnabledState.valueOf(it as String) }
        set(value) {
            fields[PREFIX_SEPARATOR_SWITCH] = value?.name
        }

    var scanMode: ScanMode?
        get() = fields[SCAN_MODE]?.let { ScanMode.valueOf(it as String) }
        set(value) {
            fields[SCAN_MODE] = value?.name
        }
    var leftKeyEnabled: EnabledState?
        get() = fields[LEFT_KEY_ENABLED]?.let { EnabledState.valueOf(it as String) }
        set(value) {
            fields[LEFT_KEY_ENABLED] = value?.name
        }
    var sound: EnabledState?
        get() = fields[SOUND_ENABLED]?.let { EnabledState.valueOf(it as String) }
        set(value) {
            fields[SOUND_ENABLED] = value?.name
        }
    var vibrate: EnabledState?
        get() = fields[VIBRATE_ENABLED]?.let { EnabledState.valueOf(it as String) }
        set(value) {
            fields[VIBRATE_ENABLED] = value?.name
        }

    /**
     * Kept as the Long itself, not a name; the getter's cast throws ClassCastException if the
     * entry holds a value of another type.
     */
    var customTimeInterval: Long?
        get() = fields[CUSTOM_INTERVAL_TIME] as Long?
        set(value) {
            fields[CUSTOM_INTERVAL_TIME] = value
        }
    var barcodeSeparatorType: BarcodeSeparatorType?
        get() = fields[BARCODE_SEPARATOR_TYPE]?.let { BarcodeSeparatorType.valueOf(it as String) }
        set(value) {
            fields[BARCODE_SEPARATOR_TYPE] = value?.name
        }
    var intervalScanTime: IntervalScanTime?
        get() = fields[INTERVAL_SCAN_TIME]?.let { IntervalScanTime.valueOf(it as String) }
        set(value) {
            fields[INTERVAL_SCAN_TIME] = value?.name
        }
    var prefixSeparator: String?
        get() = fields[PREFIX_SEPARATOR] as String?
        set(value) {
            fields[PREFIX_SEPARATOR] = value
        }
    var suffixSeparator: String?
        get() = fields[SUFFIX_SEPARATOR] as String?
        set(value) {
            fields[SUFFIX_SEPARATOR] = value
        }
    /**
     * Stored as a List<String> of names and converted element by element on each read, so a list
     * of two names gives two BarcodeType values in the same order, an empty list stays empty and
     * null stays null.
     */
    var barcodesMap: List<BarcodeType>?
        get() = (fields[BARCODE_MAP] as List<String>?)?.map { BarcodeType.valueOf(it) }
        set(value) {
            fields[BARCODE_MAP] = value?.map { it.name }
        }
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The map is not cleared first, so any property set earlier whose key is missing from the
     * parcel keeps its current value.
     */
    fun readFromParcel(parcel: Parcel) {
        parcel.readMap(fields, Map::class.java.classLoader)
    }


    /**
     * writeMap writes every entry, the null ones too, so a fully built object and one with no
     * settings both send all twelve keys.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeMap(fields)
    }

}
