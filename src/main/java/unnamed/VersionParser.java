package unnamed;

import kotlin.text.StringsKt;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class VersionParser {

    // Parses "major.minor.patch[-suffix]"; returns null when the text does not match.
    public static ApiVersion parseVersion(final String s) {
        if (s != null && !StringsKt.isBlank(s)) {
            // Minor and patch are both required, so "1.2" returns null. The suffix after '-' is
            // optional and becomes "" when absent. For example, "2.10.3-rc1" gives 2, 10, 3 and
            // "rc1".
            Matcher matcher = Pattern.compile("(\\d+)(?:\\.(\\d+))(?:\\.(\\d+))(?:-(.+))?").matcher(s);
            if (matcher.matches()) {
                String group = matcher.group(1);
                // A digit run beyond int range, such as "99999999999.0.0", throws
                // NumberFormatException instead of returning null.
                Integer num = group == null ? null : Integer.parseInt(group);
                if (num != null) {
                    int intValue = num.intValue();
                    String group2 = matcher.group(2);
                    Integer num2 = group2 == null ? null : Integer.parseInt(group2);
                    if (num2 != null) {
                        int intValue2 = num2.intValue();
                        String group3 = matcher.group(3);
                        Integer num3 = group3 == null ? null : Integer.parseInt(group3);
                        if (num3 != null) {
                            return new ApiVersion(intValue, intValue2, num3.intValue(), matcher.group(4) != null ? matcher.group(4) : "");
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Parses the app's version name "major.minor.build.revision"; missing parts are 0 and anything
     * after the digits of a part is ignored. Text without digits in a part throws.
     */
    public static Version parse(final String s) {
        String[] parts = s.split("[.]");
        int[] values = new int[4];
        for (int i = 0; i < 4 && i < parts.length; i++) {
            values[i] = Integer.parseInt(parts[i].replaceAll("\\D.*", ""));
        }
        return new Version(values[0], values[1], values[2], values[3]);
    }
}
