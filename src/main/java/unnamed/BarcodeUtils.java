/*
 * Maps numeric barcode format and value-type codes to the enums used for logging and for scanner
 * configuration. It also builds scanner options from a format bit mask, logs barcode module loads,
 * and checks once whether the on-device barcode module is installed. Each format code is a single
 * bit, so one mask can combine several formats. The three lookup tables are filled in the static
 * initializer before any method can run.
 */
package unnamed;

import android.content.Context;
import android.util.SparseArray;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

public abstract class BarcodeUtils {
    /**
     * Keys are the format bits plus -1 for an unknown format, and values are the logging format
     * enum.
     */
    public static final SparseArray FORMAT_MAP = new SparseArray<>();
    /**
     * Keys 0 to 12 are value-type codes, with 0 meaning unknown.
     */
    public static final SparseArray TYPE_MAP = new SparseArray<>();
    /**
     * Holds null until the first availability check and the cached Boolean afterwards.
     */
    public static final AtomicReference moduleAvailable = new AtomicReference<>();
    /**
     * Uses the same format bits as FORMAT_MAP without the -1 entry, mapped to the scanner's format
     * enum; createOptions reads it.
     */
    public static final HashMap FORMAT_ENUM_MAP;

    static {
        FORMAT_MAP.put(-1, LoggedBarcodeFormat.FORMAT_UNKNOWN);
        FORMAT_MAP.put(1, LoggedBarcodeFormat.FORMAT_CODE_128);
        FORMAT_MAP.put(2, LoggedBarcodeFormat.FORMAT_CODE_39);
        FORMAT_MAP.put(4, LoggedBarcodeFormat.FORMAT_CODE_93);
        FORMAT_MAP.put(8, LoggedBarcodeFormat.FORMAT_CODABAR);
        FORMAT_MAP.put(16, LoggedBarcodeFormat.FORMAT_DATA_MATRIX);
        FORMAT_MAP.put(32, LoggedBarcodeFormat.FORMAT_EAN_13);
        FORMAT_MAP.put(64, LoggedBarcodeFormat.FORMAT_EAN_8);
        FORMAT_MAP.put(128, LoggedBarcodeFormat.FORMAT_ITF);
        FORMAT_MAP.put(256, LoggedBarcodeFormat.FORMAT_QR_CODE);
        FORMAT_MAP.put(512, LoggedBarcodeFormat.FORMAT_UPC_A);
        FORMAT_MAP.put(1024, LoggedBarcodeFormat.FORMAT_UPC_E);
        FORMAT_MAP.put(2048, LoggedBarcodeFormat.FORMAT_PDF417);
        FORMAT_MAP.put(4096, LoggedBarcodeFormat.FORMAT_AZTEC);

        TYPE_MAP.put(0, LoggedValueType.TYPE_UNKNOWN);
        TYPE_MAP.put(1, LoggedValueType.TYPE_CONTACT_INFO);
        TYPE_MAP.put(2, LoggedValueType.TYPE_EMAIL);
        TYPE_MAP.put(3, LoggedValueType.TYPE_ISBN);
        TYPE_MAP.put(4, LoggedValueType.TYPE_PHONE);
        TYPE_MAP.put(5, LoggedValueType.TYPE_PRODUCT);
        TYPE_MAP.put(6, LoggedValueType.TYPE_SMS);
        TYPE_MAP.put(7, LoggedValueType.TYPE_TEXT);
        TYPE_MAP.put(8, LoggedValueType.TYPE_URL);
        TYPE_MAP.put(9, LoggedValueType.TYPE_WIFI);
        TYPE_MAP.put(10, LoggedValueType.TYPE_GEO);
        TYPE_MAP.put(11, LoggedValueType.TYPE_CALENDAR_EVENT);
        TYPE_MAP.put(12, LoggedValueType.TYPE_DRIVER_LICENSE);

        FORMAT_ENUM_MAP = new HashMap<>();
        FORMAT_ENUM_MAP.put(1, ScannerFormat.CODE_128);
        FORMAT_ENUM_MAP.put(2, ScannerFormat.CODE_39);
        FORMAT_ENUM_MAP.put(4, ScannerFormat.CODE_93);
        FORMAT_ENUM_MAP.put(8, ScannerFormat.CODABAR);
        FORMAT_ENUM_MAP.put(16, ScannerFormat.DATA_MATRIX);
        FORMAT_ENUM_MAP.put(32, ScannerFormat.EAN_13);
        FORMAT_ENUM_MAP.put(64, ScannerFormat.EAN_8);
        FORMAT_ENUM_MAP.put(128, ScannerFormat.ITF);
        FORMAT_ENUM_MAP.put(256, ScannerFormat.QR_CODE);
        FORMAT_ENUM_MAP.put(512, ScannerFormat.UPC_A);
        FORMAT_ENUM_MAP.put(1024, ScannerFormat.UPC_E);
        FORMAT_ENUM_MAP.put(2048, ScannerFormat.PDF417);
        FORMAT_ENUM_MAP.put(4096, ScannerFormat.AZTEC);
    }

    /**
     * A mask of 0 selects every format; otherwise each table entry whose bit is set in the mask is
     * added. For example, mask 33 (1 | 32) yields CODE_128 and EAN_13, and bits with no table
     * entry are ignored. The resulting list follows the HashMap's iteration order, not the order
     * of the puts.
     */
    public static ScannerOptions createOptions(BarcodeOptions config) {
        int hint = config.formatMask;
        ImmutableListBuilder builder = new ImmutableListBuilder();
        HashMap formats = BarcodeUtils.FORMAT_ENUM_MAP;
        fill: {
            if (hint == 0) {
                Collection collection = formats.values();
                if (TypeChecks.isCollection(collection)) {
                    int size = builder.size;
                    // Room for every value is reserved before either copy path runs.
                    builder.ensureCapacity(collection.size() + size);
                    // Bulk copy when the source can write straight into the builder's array
                    if (collection instanceof CopyableCollection) {
                        builder.size = ((CopyableCollection) collection).copyIntoArray((Object[]) builder.contents, builder.size);
                        break fill;
                    }
                }
                Iterator iterator = collection.iterator();
                while (iterator.hasNext()) {
                    builder.add(iterator.next());
                }
            } else {
                for (Map.Entry entry : (Set<Map.Entry>) formats.entrySet()) {
                    if ((((Integer) entry.getKey()).intValue() & hint) != 0) {
                        builder.add((ScannerFormat) entry.getValue());
                    }
                }
            }
        }
        ScannerOptionsBuilder optionsBuilder = new ScannerOptionsBuilder();
        optionsBuilder.formats = builder.build();
        return new ScannerOptions(optionsBuilder);
    }

    public static void logBarcodeLoad(EventLogger task, ConfigValue enabled) {
        ConfigSource event = new ConfigSource();
        // The flag is wrapped in a ConfigSource and logged under the on-device barcode load event
        // type.
        event.value = enabled;
        task.log(event, LogEventType.ON_DEVICE_BARCODE_LOAD);
    }

    public static boolean isBarcodeModuleAvailable() {
        AtomicReference available = BarcodeUtils.moduleAvailable;
        // After the first call, the cached answer is returned without querying the module again.
        // Concurrent first calls may each run the check, and the last one to finish sets the
        // cache.
        if (available.get() != null) {
            return (Boolean) available.get();
        }

        Context context = MlKitContextHolder.getInstance().getContext();
        ImmutableObjectList opt = ModuleFeatures.barcodeFeatures;
        int checkResult = ModuleVersions.getLocalVersion(context, "com.google.mlkit.dynamite.barcode");
        // The module counts as available only when a local version above zero is reported.
        boolean result = checkResult > 0;

        available.set(result);
        return result;
    }
}
