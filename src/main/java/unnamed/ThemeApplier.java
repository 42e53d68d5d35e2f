package unnamed;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * Applies the stored theme value ("Basic/Theme"): -1 follow the system, 1 light, 2 dark, 3 black,
 * which is a dark night mode.
 */
public final class ThemeApplier {
    private ThemeApplier() {
    }

    public static void apply(int theme) {
        AppCompatDelegate.setDefaultNightMode(theme == 3 ? AppCompatDelegate.MODE_NIGHT_YES : theme);
    }
}
