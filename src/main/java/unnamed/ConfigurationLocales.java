/*
 * Reads a configuration's locales as a LocaleListCompat: from Android N it wraps the platform
 * locale list, and on earlier versions it builds a one-locale list from config.locale.
 */
package unnamed;

import android.content.res.Configuration;
import android.os.Build;

public abstract class ConfigurationLocales {

    public static LocaleListCompat fromConfiguration(Configuration config) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return new LocaleListCompat(new LocaleListWrapper(CompatUtils.getLocaleList(config)));
        } else {
            return LocaleListCompat.forLocales(config.locale);
        }
    }

}
