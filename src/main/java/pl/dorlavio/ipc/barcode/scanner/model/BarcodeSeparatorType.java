package pl.dorlavio.ipc.barcode.scanner.model;

import java.util.Iterator;

import unnamed.a21;
import unnamed.di0;
import unnamed.hq3;
import unnamed.v20;

/**
 * Each entry is identified outside the app by its digit string. Companion.fromValue matches on
 * that string, not on the constant name.
 */
public enum BarcodeSeparatorType {
    NO_LINE_BREAK("0"),
    LINE_BREAK("1"),
    ENTER_KEY_TO_LINE_BREAK("2");

    private static final di0 $ENTRIES = hq3.a(values());
    public static final BarcodeSeparatorType.Companion Companion = new BarcodeSeparatorType.Companion((v20)null);
    private final String value;

    private BarcodeSeparatorType(String value) {
        this.value = value;
    }

    public static di0 getEntries() {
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
            // The search stops at the first entry whose value matches, so the value strings must
            // stay unique across entries.
            Iterator<BarcodeSeparatorType> iterator = BarcodeSeparatorType.getEntries().iterator();

            Object entry;
            do {
                if (!iterator.hasNext()) {
                    entry = null;
                    break;
                }

                entry = iterator.next();
            } while (!a21.a(((BarcodeSeparatorType)entry).getValue(), value));

            return (BarcodeSeparatorType)entry;
        }

        public Companion(v20 marker) {
            this();
        }
    }
}
