/*
 * Input filter that accepts an edit only if the whole field text after the edit still matches a
 * regular expression.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PatternInputFilter implements InputFilter {

    public final int mode;
    public Pattern pattern;

    /**
     * Leaves pattern null while filter dereferences it, so pattern has to be assigned before this
     * filter handles any input.
     */
    public PatternInputFilter() {
        this.mode = 0;
    }

    /**
     * With min 3 and max 2, "12,5" and "7." are accepted, while "1234" and "1.234" are rejected.
     */
    public PatternInputFilter(int min, int max) {
        this.mode = 1;
        // Up to min digits before the decimal separator (dot or comma) and up to max after it.
        this.pattern = Pattern.compile("[0-9]{0," + min + "}([.,][0-9]{0," + max + "})?");
    }

    @Override
    public CharSequence filter(CharSequence source, int start,
                               int end, Spanned dest, int dstart, int dend) {
        switch (this.mode) {
            default:
                // Rebuilds the text as it would read after the edit: the kept start of dest, the
                // inserted part of source, then the kept end of dest. Returning an empty sequence
                // discards the insertion, and null keeps it unchanged.
                CharSequence result = TextUtils.concat(
                        dest.subSequence(0, dstart),
                        source.subSequence(start, end),
                        dest.subSequence(dend, dest.length()));
                Matcher matcher = pattern.matcher(result);
                if (!matcher.matches()) {
                    return "";
                }
                return null;
            case 0:
                result = TextUtils.concat(
                        dest.subSequence(0, dstart),
                        source.subSequence(start, end),
                        dest.subSequence(dend, dest.length()));
                matcher = pattern.matcher(result);
                if (!matcher.matches()) {
                    return "";
                }
                return null;
        }
    }
}
