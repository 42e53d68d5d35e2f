/*
 * Defines three scanning modes keyed by the string codes "0" to "2", with Companion.fromValue
 * converting a code back into a mode by a linear pass over the entries in declaration order.
 */
package pl.dorlavio.ipc.barcode.scanner.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;


public enum ScanMode {
    NORMAL("0"),
    AUTO_CONTINOUS_SCAN("1"),
    MANUAL_CONTINOUS_SCAN("2");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final ScanMode.Companion Companion = new ScanMode.Companion((DefaultConstructorMarker)null);
    private final String value;

    private ScanMode(String value) {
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
        public final ScanMode fromValue(String value) {
            Iterator<ScanMode> iterator = ScanMode.getEntries().iterator();

            Object entry;
            // The loop exits either on a match or when the entries run out; "0" gives NORMAL,
            // whereas an unknown code such as "5", or null, leaves entry null and returns null
            // instead of throwing.
            do {
                if (!iterator.hasNext()) {
                    entry = null;
                    break;
                }

                entry = iterator.next();
            } while (!Intrinsics.areEqual(((ScanMode)entry).getValue(), value));

            return (ScanMode)entry;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
