/*
 * Lists three result modes with fixed integer codes 0 to 2 read through getValue; there is no
 * companion lookup from a code back to its constant.
 */
package pl.dorlavio.ipc.barcode.scanner.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;


public enum ScanResultMode {
    FILL_FOCUS_VIEW(0),
    USE_LISTENER(1),
    COPY_TO_CLIPBOARD(2);

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int value;

    private ScanResultMode(int value) {
        this.value = value;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final int getValue() {
        return this.value;
    }
}
