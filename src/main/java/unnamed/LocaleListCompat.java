/*
 * Wraps a list of locales in one type, backed by the platform LocaleList on API 24 and later and
 * by a fallback implementation on earlier versions. Factory methods build it from locales or from
 * a comma-separated tag string, and equality, hash code and text all come from the wrapped
 * implementation.
 */
package unnamed;

import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListCompat {
    public static final LocaleListCompat EMPTY;
    public final LocaleListImpl impl;
    
    static {
        EMPTY = forLocales(new Locale[0]);
    }
    
    public LocaleListCompat(final LocaleListImpl impl) {
        this.impl = impl;
    }
    
    public static LocaleListCompat forLocales(final Locale... array) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            final LocaleList list = LocaleApi24.createLocaleList(array);
            return new LocaleListCompat(new LocaleListPlatform(list));
        }
        return new LocaleListCompat(new LocaleListFallback(array));
    }
    
    /**
     * Tags are split on every comma with limit -1, so trailing empty parts are kept as entries.
     * Null or empty input returns EMPTY.
     */
    public static LocaleListCompat forLanguageTags(final String s) {
        if (s != null && !s.isEmpty()) {
            final String[] split = s.split(",", -1);
            final Locale[] array = new Locale[split.length];
            for (int i = 0; i < array.length; ++i) {
                array[i] = Locale.forLanguageTag(split[i]);
            }
            return forLocales(array);
        }
        return EMPTY;
    }
    
    @Override
    public final boolean equals(final Object o) {
        return o instanceof LocaleListCompat && this.impl.equals(((LocaleListCompat)o).impl);
    }
    
    @Override
    public final int hashCode() {
        return this.impl.hashCode();
    }
    
    @Override
    public final String toString() {
        return this.impl.toString();
    }
}
