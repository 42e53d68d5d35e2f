/*
 * Models a two-valued setting and converts it to and from text: toTrueOrFalse renders "true" or
 * "false", and Companion.valueOf parses either that form or the constant name.
 */
package pl.dorlavio.ipc.barcode.scanner.model;

import kotlin.NoWhenBranchMatchedException;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;


public enum EnabledState {
    ENABLED,
    DISABLED;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final EnabledState.Companion Companion = new EnabledState.Companion((DefaultConstructorMarker)null);

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String toTrueOrFalse() {
        String result;
        switch (this) {
            case ENABLED:
                result = "true";
                break;
            case DISABLED:
                result = "false";
                break;
            // Unreachable while the enum has two constants; a new constant without its own case
            // would throw here.
            default:
                throw new NoWhenBranchMatchedException();
        }

        return result;
    }

    public static final class Companion {
        private Companion() {
        }

        // Unknown values map to DISABLED.
        public final EnabledState valueOf(String value) {
            EnabledState state;
            // Matching is case-sensitive, so "True" lands in the default; a null argument throws
            // NullPointerException because a Java switch on a String dereferences it. Unlike the
            // static EnabledState.valueOf, this accepts "true" and "false".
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

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
