/*
 * Rebuilds a Preference's summary after a dialog result. setValue turns the setting behind key
 * into a label string and combines it with that setting's title through MathUtil.formatSummary.
 * The index given at construction picks the setting: 0 to 3 are fixed cases, and any other value
 * builds the check-minimal-quantity summary. Cases 0 to 2 read a stored int preference, while 3
 * and the default map the key itself to a label resource.
 */
package unnamed;

import pl.com.galnolix.android.inventapp.R;

import android.content.Context;

import androidx.fragment.app.DialogFragment;
import androidx.preference.Preference;

import pl.com.galnolix.android.inventapp.main.TAppInvent;

public final class PreferenceDialogCallback implements DialogResultListener {

    public PreferenceDialogCallback(Preference preference, String key, int index) {
        this.index = index;
        // Initialize class fields
        this.preference = preference;
        this.key = key;
    }


    private final void showCodeDialog(DialogFragment dialog, String tag) {

    }

    private final void showSearchDialog(DialogFragment dialog, String tag) {

    }

    private final void showStatusDialog(DialogFragment dialog, String tag) {

    }

    private final void showPrintDialog(DialogFragment dialog, String tag) {

    }

    private final void showDateDialog(DialogFragment dialog, String tag) {

    }

    /**
     * Set at construction, and alone decides which branch setValue takes.
     */
    public final int index;

    @Override
    public final void setTextValue(DialogFragment dialog, String tag) {
        switch (this.index) {
        }
    }

    @Override
    public final void setValue(DialogFragment dialog, Object tag) {
        int paymentTypeResId;
        int unitTypeResId;
        String unitType;
        // Every branch ends by overwriting the preference's summary. Cases 0 to 2 read the stored
        // value afresh on each call, so the summary follows the latest saved setting.
        switch (index) {
            case 0:
                Context orderDateViewContext = InventApp.app.getApplicationContext();
                String orderDateView = orderDateViewContext.getString(R.string.summary_settings_print_order_date_view);

                ErrorWindowHelper notifier = TAppInvent.notifier;
                // Reads the stored int with 2 as the fallback, so an unset preference shows the
                // default-option label. 0 shows the hide label, 1 the show label, and any other
                // value the default label.
                int dateViewMode = UiHelpers.getPreferenceInt((TAppInvent) InventApp.app, this.key, 2);
                switch(dateViewMode) {
                    case 0:
                        paymentTypeResId = R.string.printDocumentOrderDateHide;
                        break;
                    case 1:
                        paymentTypeResId = R.string.printDocumentOrderDateShow;
                        break;
                    default:
                        paymentTypeResId = R.string.setting_option_default;
                }
                unitType = orderDateViewContext.getString(paymentTypeResId);
                // The formatted text from the title and label replaces whatever summary was shown
                // before.
                String printOrderDateSummary = MathUtil.formatSummary(orderDateViewContext, orderDateView, unitType);
                this.preference.setSummary(printOrderDateSummary);
                break;
            case 1:
                Context printRelativeQuantityContext = InventApp.app.getApplicationContext();
                notifier = TAppInvent.notifier;
                // Here the fallback is 0, so an unset preference shows the disable label rather
                // than the default-option label. 1 selects the show-red label.
                unitTypeResId = UiHelpers.getPreferenceInt((TAppInvent)InventApp.app, this.key, 0);
                switch(unitTypeResId) {
                    case 0:
                        unitType = printRelativeQuantityContext.getString(R.string.PrintDocumentOrderRedOnlyRelativesDisable);
                        break;
                    case 1:
                        unitType = printRelativeQuantityContext.getString(R.string.printDocumentOrderRedOnlyRelativesShowred);
                        break;
                    default:
                        unitType = printRelativeQuantityContext.getString(R.string.setting_option_default);
                }

                String relativeQuantityName = printRelativeQuantityContext.getString(R.string.summary_settings_print_order_red_only_relatives);
                String miscRowText;
                miscRowText = MathUtil.formatSummary(printRelativeQuantityContext, relativeQuantityName, unitType);
                this.preference.setSummary(miscRowText);
                break;
            case 2:
                Context miscReceiptTypeContext = InventApp.app.getApplicationContext();
                String miscReceiptTypeName = miscReceiptTypeContext.getString(R.string.summary_settings_othershowpayment);

                notifier = TAppInvent.notifier;
                // Uses the same hide, show and default labels and the same fallback of 2 as index
                // 0, under a different title.
                int miscreceipttype = UiHelpers.getPreferenceInt((TAppInvent)InventApp.app, this.key, 2);
                switch(miscreceipttype) {
                    case 0:
                        paymentTypeResId = R.string.printDocumentOrderDateHide;
                        break;
                    case 1:
                        paymentTypeResId = R.string.printDocumentOrderDateShow;
                        break;
                    default:
                        paymentTypeResId = R.string.setting_option_default;
                }

                unitType = miscReceiptTypeContext.getString(paymentTypeResId);

                String mystring = MathUtil.formatSummary(miscReceiptTypeContext, miscReceiptTypeName, unitType);
                this.preference.setSummary(mystring);
                break;
            case 3:
                Context relativeTypeContext = InventApp.app.getApplicationContext();
                // Here the key itself, not a stored number, is mapped by ResourceIdResolver to the
                // label resource.
                paymentTypeResId = ResourceIdResolver.getDocTypeLabelRes(this.key);
                String relativeTypeText = relativeTypeContext.getString(paymentTypeResId);

                String relativeTypeName = relativeTypeContext.getString(R.string.summary_settings_document_relative_type);
                String relativeTypeSummary = MathUtil.formatSummary(relativeTypeContext, relativeTypeName, relativeTypeText);
                this.preference.setSummary(relativeTypeSummary);
                break;
            default:
                Context checkMinimalQuantityContext = InventApp.app.getApplicationContext();
                // Any index outside 0 to 3 lands here, negatives included, and the key is mapped
                // to a mode label resource the same way.
                paymentTypeResId = ResourceIdResolver.getModeLabelRes(this.key);
                String checkMinimalQuantityText = checkMinimalQuantityContext.getString(paymentTypeResId);
                String checkMinimalQuantityName = checkMinimalQuantityContext.getString(R.string.summary_settings_check_minimal_quantity);
                String checkMinimalQuantitySummary = MathUtil.formatSummary(checkMinimalQuantityContext, checkMinimalQuantityName, checkMinimalQuantityText);
                this.preference.setSummary(checkMinimalQuantitySummary);
                break;
        }
    }

    /**
     * The preference whose summary setValue overwrites.
     */
    public final Preference preference;
    /**
     * Preference key used to read the stored int in cases 0 to 2, and as the input to
     * ResourceIdResolver otherwise.
     */
    public final String key;
}
