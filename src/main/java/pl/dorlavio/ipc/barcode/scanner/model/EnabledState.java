package pl.dorlavio.ipc.barcode.scanner.model;

import unnamed.di0;
import unnamed.hq3;
import unnamed.v20;
import unnamed.zu;

public enum EnabledState {
    ENABLED,
    DISABLED;

    private static final di0 $ENTRIES = hq3.a(values());
    public static final EnabledState.Companion Companion = new EnabledState.Companion((v20)null);

    public static di0 getEntries() {
        return $ENTRIES;
    }

    /**
     * Produces exactly the strings that Companion.valueOf accepts, so the result maps back to the
     * same state.
     */
    public final String toTrueOrFalse() {
        String result;
        switch (this) {
            case ENABLED:
                result = "true";
                break;
            case DISABLED:
                result = "false";
                break;
            default:
                throw new zu(6);
        }

        return result;
    }

    public static final class Companion {
        private Companion() {
        }

        // Unknown values map to DISABLED.
        public final EnabledState valueOf(String value) {
            EnabledState state;
            // Both the boolean strings and the enum names are accepted. Matching is
            // case-sensitive, so "TRUE" falls to the default. A null value throws, as switching on
            // a null String does.
            switch (value) {
                case "true":
                case "ENABLED":
                    state = EnabledState.ENABLED;
                    break;
                case "false":
                case "DISABLED":
                    state = EnabledState.DISABLED;
                    break;
                default:
                    state = EnabledState.DISABLED;
            }

            return state;
        }

        public Companion(v20 marker) {
            this();
        }
    }
}
