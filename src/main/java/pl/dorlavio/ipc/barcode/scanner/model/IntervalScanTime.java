/*
 * Maps the three scan-interval choices to the string codes "0", "1" and "2" and back.
 * Companion.fromValue scans the entries in declaration order and hands back the first constant
 * whose code equals the given string.
 */
package pl.dorlavio.ipc.barcode.scanner.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;


public enum IntervalScanTime {
    HALF_SECOND("0"),
    SECOND("1"),
    CUSTOM("2");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final IntervalScanTime.Companion Companion = new IntervalScanTime.Companion((DefaultConstructorMarker)null);
    private final String value;

    private IntervalScanTime(String value) {
        this.value = value;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }

    public static final class Companion {
        private Companion() {
        }

        // Returns the entry with the given value, or null if none matches.
        public final IntervalScanTime fromValue(String value) {
            Iterator<IntervalScanTime> iterator = IntervalScanTime.getEntries().iterator();

            Object entry;
            // Comparison is exact and null-safe: "2" resolves to CUSTOM, while "02" or null match
            // no entry, so the method returns null and callers must check for it.
            do {
                if (!iterator.hasNext()) {
                    entry = null;
                    break;
                }

                entry = iterator.next();
            } while (!Intrinsics.areEqual(((IntervalScanTime)entry).getValue(), value));

            return (IntervalScanTime)entry;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
