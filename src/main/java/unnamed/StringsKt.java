/*
 * String helpers: a start-indexed search with optional case-insensitivity, a blank test, line
 * splitting, replace-all and substring-after. replace and substringAfter both search
 * case-sensitively through indexOf.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class StringsKt extends StringsJvmBase {

    public static final int indexOf(final String u, final String substring, int i, boolean ignoreCase) {

        // Case-sensitive search goes straight to String.indexOf, including its handling of the
        // start index.
        if (!ignoreCase) {

            return u.indexOf(substring, i);

        }

        int length0 = u.length();

        // A negative start is clamped to 0. Candidate starts then run from i up to last of the
        // progression, checked in order.
        if (i < 0) i = 0;

        int length1 = length0 > u.length() ? u.length() : length0;

        int last = new IntRangeProgression(i, length1, 1).last;

        if (i <= last) {

            while (true) {

                int length = substring.length();

                boolean regionMatches;

                if (ignoreCase) {

                    // regionMatches returns false when the substring would run past the end of u,
                    // so late starts cannot match a long substring.
                    regionMatches = substring.regionMatches(ignoreCase, 0, u, i, length);

                } else {

                    regionMatches = substring.regionMatches(false, 0, u, i, length);

                }

                if (regionMatches) {

                    return i;

                }

                if (i == last) {

                    break;

                }

                i += 1;

            }

        }

        return -1;

    }

    public static boolean isBlank(CharSequence text) {

        int i = 0;

        while (true) {

            if (i >= text.length()) {

                return true;

            }

            char charAt = text.charAt(i);

            // A char counts as blank if either test holds. For example, a no-break space is not
            // whitespace but is a space char, so it is blank. Empty text is blank.
            if (!Character.isWhitespace(charAt) && !Character.isSpaceChar(charAt)) {

                return false;

            }

            ++i;

        }

    }

    public static final List lines(String string) {

        LineIterator iterator = new LineIterator(string);

        // No lines give the shared empty list, one line gives a singleton list, and more give an
        // ArrayList.
        if (!iterator.hasNext()) {

            return Emptylist.INSTANCE;

        }

        final Object next = iterator.next();

        if (!iterator.hasNext()) {

            return ListFactory.singletonList(next);

        }

        final ArrayList list = new ArrayList();

        list.add(next);

        while (iterator.hasNext()) {

            list.add(iterator.next());

        }

        return list;

    }

    public static String replace(String u, String m, String replacement) {

        int p = indexOf(u, m, 0, false);

        if (p < 0) return u;

        int length = m.length();

        // The step c is at least 1, so an empty pattern still moves forward one char per match.
        int c = length >= 1 ? length : 1;

        int n1 = u.length() - length;

        int n2 = replacement.length() + n1;

        // The builder is pre-sized to the input length minus one match plus the replacement. A
        // negative result means the int sum overflowed.
        if (n2 < 0) throw new OutOfMemoryError();

        StringBuilder stringBuilder = new StringBuilder(n2);

        int n3 = 0;

        // Tracing "a.b.c" with "." and "--": p=1 appends "a--", p=3 appends "b--", and indexOf
        // then returns -1. The tail "c" gives "a--b--c".
        do {

            stringBuilder.append(u, n3, p).append(replacement);

            n3 = p + length;

            if (p >= u.length()) break;

            p = indexOf(u, m, p + c, false);

        } while (p > 0);

        stringBuilder.append(u, n3, u.length());

        return stringBuilder.toString();

    }

    public static String substringAfter(String missingDelimiterValue, String delimiter) {

        // missingDelimiterValue is both the searched string and the result when the delimiter is
        // absent. For example, ("key=val", "=") gives "val".
        int i = indexOf(missingDelimiterValue, delimiter, 0, false);

        if (i == -1) {

            return missingDelimiterValue;

        }

        return missingDelimiterValue.substring(delimiter.length() + i, missingDelimiterValue.length());

    }

}
