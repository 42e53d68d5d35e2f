/*
 * Enumerates three separator settings, each bound to a one-character string code from "0" to "2",
 * and resolves a code back to its constant through Companion.fromValue. The lookup walks the
 * cached entries in declaration order and returns the first whose code equals the argument.
 */
package pl.dorlavio.ipc.barcode.scanner.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;


public enum BarcodeSeparatorType {
    NO_LINE_BREAK("0"),
    LINE_BREAK("1"),
    ENTER_KEY_TO_LINE_BREAK("2");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final BarcodeSeparatorType.Companion Companion = new BarcodeSeparatorType.Companion((DefaultConstructorMarker)null);
    private final String value;

    private BarcodeSeparatorType(String value) {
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
        public final BarcodeSeparatorType fromValue(String value) {
            Iterator<BarcodeSeparatorType> iterator = BarcodeSeparatorType.getEntries().iterator();

            Object entry;
            // Intrinsics.areEqual compares null-safely, so a null argument matches nothing and the
            // loop ends with null rather than an exception; "1" stops at LINE_BREAK, while "3"
            // runs the iterator dry and returns null.
            do {
                if (!iterator.hasNext()) {
                    entry = null;
                    break;
                }

                entry = iterator.next();
            } while (!Intrinsics.areEqual(((BarcodeSeparatorType)entry).getValue(), value));

            return (BarcodeSeparatorType)entry;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
