package pl.dorlavio.ipc.barcode.scanner.model;

import unnamed.di0;
import unnamed.hq3;

/**
 * The integer codes are set explicitly, so they stay fixed if entries are reordered.
 */
public enum ScanResultMode {
    FILL_FOCUS_VIEW(0),
    USE_LISTENER(1),
    COPY_TO_CLIPBOARD(2);

    private static final di0 $ENTRIES = hq3.a(values());
    private final int value;

    private ScanResultMode(int value) {
        this.value = value;
    }

    public static di0 getEntries() {
        return $ENTRIES;
    }

    public final int getValue() {
        return this.value;
    }
}
