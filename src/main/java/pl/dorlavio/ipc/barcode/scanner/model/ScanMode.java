package pl.dorlavio.ipc.barcode.scanner.model;

import java.util.Iterator;

import unnamed.a21;
import unnamed.di0;
import unnamed.hq3;
import unnamed.v20;

/**
 * Each mode is identified outside the app by its digit string, "0" to "2". fromValue matches that
 * string, not the name.
 */
public enum ScanMode {
    NORMAL("0"),
    AUTO_CONTINOUS_SCAN("1"),
    MANUAL_CONTINOUS_SCAN("2");

    private static final di0 $ENTRIES = hq3.a(values());
    public static final ScanMode.Companion Companion = new ScanMode.Companion((v20)null);
    private final String value;

    private ScanMode(String value) {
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
        public final ScanMode fromValue(String value) {
            // The first entry whose value matches wins, so the value strings must stay unique.
            Iterator<ScanMode> iterator = ScanMode.getEntries().iterator();

            Object entry;
            do {
                if (!iterator.hasNext()) {
                    entry = null;
                    break;
                }

                entry = iterator.next();
            } while (!a21.a(((ScanMode)entry).getValue(), value));

            return (ScanMode)entry;
        }

        public Companion(v20 marker) {
            this();
        }
    }
}
