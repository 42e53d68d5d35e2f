package unnamed;

import androidx.preference.Preference;

/** Gives the summary shown under a preference. */
public interface SummaryTextProvider {
    CharSequence getSummaryText(Preference preference);
}
