/*
 * Shared click listener for four document price settings. kind chooses the
 * DocumentPricePreferenceFragment handler, which gets the clicked key, the preference captured at
 * construction and the clicked preference; its result is returned as the click result.
 */
package unnamed;

import androidx.preference.Preference;

import pl.com.galnolix.android.inventapp.settings.DocumentPricePreferenceFragment;

/**
 * Opens the choice dialog of one document price setting. kind: 0 Basic/PurchasePriceType,
 * 1 Basic/SalesPriceEdit, 2 Basic/PurchasePriceInput, 3 Basic/GrossSalesTax.
 */
public final class PriceSettingClickListener implements Preference.OnPreferenceClickListener {
    public final DocumentPricePreferenceFragment fragment;
    public final Preference preference;
    public final int kind;

    public PriceSettingClickListener(DocumentPricePreferenceFragment fragment, Preference preference, int kind) {
        this.fragment = fragment;
        this.preference = preference;
        this.kind = kind;
    }

    @Override
    public boolean onPreferenceClick(Preference clicked) {
        String key = clicked.getKey();
        switch (kind) {
            case 0:
                return fragment.handlePurchasePriceType(key, preference, clicked);
            case 1:
                return fragment.handleSalesPriceEdit(key, preference, clicked);
            case 2:
                return fragment.handlePurchasePriceInput(key, preference, clicked);
            // Any kind other than 0, 1 or 2 lands here, so an unexpected kind opens the gross
            // sales tax choice.
            default:
                return fragment.handleGrossSalesTax(key, preference, clicked);
        }
    }
}
