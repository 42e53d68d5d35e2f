/*
 * Delivers one value to one view of a DocumentNavigatorFragment. The view is chosen by the viewId
 * fixed at construction, so each instance serves a single field. accept2 casts the value to the
 * type that field expects: a String for text, an Integer for visibility or for the rate lookup, or
 * a Decimal for prices.
 */
package unnamed;

import pl.com.galnolix.android.inventapp.ui.document.DocumentNavigatorFragment;

public final class DocumentFieldUpdater implements ValueCallback {
    public final int viewId;
    public final DocumentNavigatorFragment fragment;

    public DocumentFieldUpdater(DocumentNavigatorFragment fragment, int viewId) {
        this.viewId = viewId;
        this.fragment = fragment;
    }

    @Override
    public final void accept2(Object obj) {
        boolean editOrSummary;

        // A value of the wrong type fails the cast with ClassCastException. A null Integer fails
        // when it is unboxed for setVisibility or intValue.
        switch (viewId) {
            case 0 -> {
                String str = (String) obj;
                fragment.quantityLabel.setText(str);
            }
            case 1 -> {
                String str2 = (String) obj;
                fragment.statusLabel.setText(str2);
            }
            case 2 -> {
                Integer num = (Integer) obj;
                fragment.statusLabel.setVisibility(num);
            }
            case 3 -> {
                Integer num2 = (Integer) obj;
                fragment.taxView.setVisibility(num2);
                fragment.rateView.setVisibility(num2);

                // Currency and price level follow the same visibility only in read-only,
                // non-summary views of a sales document. Otherwise they keep whatever visibility
                // they already had.
                editOrSummary = fragment.isEditable || fragment.isSummaryMode;
                if (!editOrSummary && DocumentUtils.isSalesDocument(fragment.documentType)) {
                    fragment.currencyView.setVisibility(num2);
                    fragment.priceLevelView.setVisibility(num2);
                }
            }
            case 4 -> {
                Integer num3 = (Integer) obj;
                // The int goes through DocumentUtils.getVatRateResId, and setText(int) treats the
                // result as a string resource id, not as literal text.
                int vatRateResId = DocumentUtils.getVatRateResId(num3.intValue());
                fragment.priceLevelValue.setText(vatRateResId);
            }
            case 5 -> {
                Decimal decimal = (Decimal) obj;
                // Both price views get the same value, formatted with the "0.00" pattern.
                fragment.priceInfoView.setText(decimal.format("0.00"));
                fragment.priceInfoValue.setText(decimal.format("0.00"));
            }
            case 6 -> {
                String str3 = (String) obj;
                fragment.quantityView.setText(str3);
            }
            case 7 -> {
                String str4 = (String) obj;
                fragment.amountView.setText(str4);
            }
            case 8 -> {
                String str5 = (String) obj;
                fragment.taxView.setText(str5);
            }
            case 9 -> {
                String str6 = (String) obj;
                fragment.netAmountView.setText(str6);
            }
            case 10 -> {
                String str7 = (String) obj;
                fragment.currencyView.setText(str7);
            }
            // Any viewId above 10, and any negative one, lands here and writes to infoLabel.
            default -> {
                String str8 = (String) obj;
                fragment.infoLabel.setText(str8);
            }
        }
    }
}
