/*
 * Implements FormatProvider with no members; its static initializer only constructs two date
 * formats.
 */
package unnamed;

import java.text.SimpleDateFormat;

public final class DateFormats implements FormatProvider {
    static {
        new SimpleDateFormat("yyyyMMddhhmmss.SSS Z");
        new SimpleDateFormat("yyyyMMddhhmmss Z");
    }
}
