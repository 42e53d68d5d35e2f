/*
 * Builds the document price settings screen from pref_document_price, where four Basic/ options
 * each show a summary of their current value and open a RadioButtonsDialog when clicked. Clicks
 * are wired through PriceSettingClickListener objects, each created with this fragment, its
 * preference and its own selector number. The static entry points pin each option's key and
 * forward to its handle method, which builds the dialog with a title, the key, a number and a
 * PreferenceDialogCallback for the same preference and key. A PreferenceSearchController is
 * registered in onCreatePreferences and filled in onViewCreated. It is detached and reset in
 * onDestroyView, notified in onDestroy, and also supplies the options menu.
 */
package pl.com.galnolix.android.inventapp.settings;

import unnamed.InventApp;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.settings.dialog.RadioButtonsDialog;

import unnamed.UiHelpers;
import androidx.lifecycle.LifecycleOwner;
import unnamed.MathUtil;
import unnamed.PreferenceDialogCallback;
import unnamed.ResourceIdResolver;
import unnamed.PreferenceSearchController;
import unnamed.PreferenceSettingsBuilder;
import unnamed.PriceSettingClickListener;
import pl.com.galnolix.android.inventapp.R;

public class DocumentPricePreferenceFragment extends PreferenceFragmentCompat {
    /**
     * Outlives view recreation: onDestroyView only detaches and resets it, and only onDestroy
     * reports the fragment's end.
     */
    private final PreferenceSearchController search = new PreferenceSearchController();

    /**
     * Returns true so the preference library treats the click as handled, as do the other three
     * handlers.
     */
    public boolean handleGrossSalesTax(String key, Preference preference, Preference purchasePriceTypePreference) {
        DialogFragment fragment = new RadioButtonsDialog(R.string.dialog_title_sales_amount_type,
                key, 2, new PreferenceDialogCallback(preference, key, 2));
        // Shown on the parent fragment manager under a tag unique to this setting.
        fragment.show(Objects.requireNonNull(getParentFragmentManager()), "GrossSalesTaxDialogFragment");
        return true;
    }

    public boolean handlePurchasePriceInput(String key, Preference preference, Preference purchasePriceTypePreference) {
        DialogFragment fragment = new RadioButtonsDialog(R.string.dialog_title_purchase_price_input,
                key, 0, new PreferenceDialogCallback( preference, key, 1));
        fragment.show(Objects.requireNonNull(getParentFragmentManager()), "PurchasePriceInputDialogFragment");
        return true;
    }

    public boolean handlePurchasePriceType(String key, Preference preference, Preference purchasePriceTypePreference) {
        DialogFragment fragment = new RadioButtonsDialog(R.string.dialog_title_purchase_price_type,
                key, 2, new PreferenceDialogCallback(preference, key, 0));
        fragment.show(Objects.requireNonNull(getParentFragmentManager()), "PurchasePriceTypeDialogFragment");
        return true;
    }

    public boolean handleSalesPriceEdit(String key, Preference preference, Preference purchasePriceTypePreference) {
        DialogFragment fragment = new RadioButtonsDialog(R.string.dialog_title_sales_price_edit,
                key, 3, new PreferenceDialogCallback(preference, key, 3));
        fragment.show(Objects.requireNonNull(getParentFragmentManager()), "SalesPriceEditDialogFragment");
        return true;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.pref_document_price, rootKey);

        // Given the same XML and root key that were just inflated.
        search.setupWithFragment(this, R.xml.pref_document_price, rootKey);

        setPurchasePriceType();
        setPurchasePriceInput();
        setGrossSalesTax();
        setSalesPriceEdit();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView recycler = view.findViewById(androidx.preference.R.id.recycler_view);
        if (recycler != null) {
            // Lets list content scroll into the padding area instead of being clipped at it.
            recycler.setClipToPadding(false);
            recycler.setTag(2131363220, Boolean.TRUE);
        }

        FragmentActivity activity = requireActivity();
        LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
        search.attach(activity, lifecycleOwner);

        PreferenceSettingsBuilder builder = new PreferenceSettingsBuilder(search);
        // The four price keys are registered as extra results before the index is cleared and the
        // basic settings are added.
        search.putExtraResults(PreferenceSettingsBuilder.priceSettingKeys, "Basic/PurchasePriceType");
        search.putExtraResults(PreferenceSettingsBuilder.priceSettingKeys, "Basic/PurchasePriceInput");
        search.putExtraResults(PreferenceSettingsBuilder.priceSettingKeys, "Basic/GrossSalesTax");
        search.putExtraResults(PreferenceSettingsBuilder.priceSettingKeys, "Basic/SalesPriceEdit");
        search.clearIndex();
        builder.addBasicSettings();
    }

    /**
     * Each static forwarder fixes the key its handler receives.
     */
    public static boolean onPurchasePriceTypeSelected(DocumentPricePreferenceFragment owner, Preference preference, Preference purchasePriceTypePreference) {
        return owner.handlePurchasePriceType("Basic/PurchasePriceType", preference, purchasePriceTypePreference);
    }

    public static boolean onPurchasePriceInputSelected(DocumentPricePreferenceFragment owner, Preference preference, Preference purchasePriceTypePreference) {
        return owner.handlePurchasePriceInput("Basic/PurchasePriceInput", preference, purchasePriceTypePreference);
    }

    public static boolean onGrossSalesTaxSelected(DocumentPricePreferenceFragment owner, Preference preference, Preference purchasePriceTypePreference) {
        return owner.handleGrossSalesTax("Basic/GrossSalesTax", preference, purchasePriceTypePreference);
    }

    public static boolean onSalesPriceEditSelected(DocumentPricePreferenceFragment owner, Preference preference, Preference purchasePriceTypePreference) {
        return owner.handleSalesPriceEdit("Basic/SalesPriceEdit", preference, purchasePriceTypePreference);
    }

    private void setPurchasePriceType() {
        Preference preference = findPreference("Basic/PurchasePriceType");

        // A key missing from the XML leaves this setting without a summary or a click listener.
        if (preference == null)
            return;

        Context context = InventApp.app.getApplicationContext();
        int defaultPurchasePriceType = 2;
        // An unset value reads as 2, which the mapping below shows as the default option.
        int currentPurchasePriceType = UiHelpers.getPreferenceInt((TAppInvent) InventApp.app, "Basic/PurchasePriceType", defaultPurchasePriceType);
        // Maps 0 to net, 1 to gross, and any other number, including the default 2, to the
        // default-option label. For example, a stored 1 gives a summary built from the gross
        // label.
        String currentSettings = context.getString(currentPurchasePriceType != 0 ? currentPurchasePriceType != 1 ? R.string.setting_option_default : R.string.amount_type_gross : R.string.amount_type_net);
        // The summary is built once, from the value read here.
        preference.setSummary(MathUtil.formatSummary(context, context.getString(R.string.summary_purchase_price_type), currentSettings));
        preference.setOnPreferenceClickListener(new PriceSettingClickListener(this, preference, 0));
    }

    private void setPurchasePriceInput() {
        Preference preference = findPreference("Basic/PurchasePriceInput");

        if (preference == null)
            return;

        Context context = InventApp.app.getApplicationContext();
        int defaultPurchasePriceInput = 0;
        // An unset value reads as 0, which shows the unit price label.
        int currentPurchasePriceInput = UiHelpers.getPreferenceInt((TAppInvent) InventApp.app, "Basic/PurchasePriceInput", defaultPurchasePriceInput);
        // 0 gives unit price, 1 gives item value, and any other number gives the default-option
        // label.
        String currentSettings = context.getString(currentPurchasePriceInput != 0 ? currentPurchasePriceInput != 1 ? R.string.setting_option_default : R.string.purchase_price_input_item_value : R.string.purchase_price_input_unit_price);
        preference.setSummary(MathUtil.formatSummary(context, context.getString(R.string.summary_purchase_price_input), currentSettings));
        preference.setOnPreferenceClickListener(new PriceSettingClickListener(this, preference, 2));
    }

    private void setGrossSalesTax() {
        Preference preference = findPreference("Basic/GrossSalesTax");

        if (preference == null)
            return;

        Context context = InventApp.app.getApplicationContext();
        int defaultSalesTaxType = 2;
        int currentSalesTaxType = UiHelpers.getPreferenceInt((TAppInvent) InventApp.app, "Basic/GrossSalesTax", defaultSalesTaxType);
        // Same mapping as the purchase price type: 0 is net, 1 is gross, and anything else,
        // including the unset default 2, is the default-option label.
        String currentSettings = context.getString(currentSalesTaxType != 0 ? currentSalesTaxType != 1 ? R.string.setting_option_default : R.string.amount_type_gross : R.string.amount_type_net);
        preference.setSummary(MathUtil.formatSummary(context, context.getString(R.string.summary_sales_amount_type), currentSettings));
        preference.setOnPreferenceClickListener(new PriceSettingClickListener(this, preference, 3));
    }

    private void setSalesPriceEdit() {
        Preference preference = findPreference("Basic/SalesPriceEdit");

        if (preference == null)
            return;

        Context context = InventApp.app.getApplicationContext();
        // Unlike the other three settings, the label resource comes from ResourceIdResolver for
        // the key rather than from a stored number mapped here.
        int currentSalesDocumentDefaults = ResourceIdResolver.getDocTypeLabelRes("Basic/SalesPriceEdit");
        String currentSettings = context.getString(currentSalesDocumentDefaults);
        preference.setSummary(MathUtil.formatSummary(context, context.getString(R.string.summary_sales_price_edit), currentSettings));
        preference.setOnPreferenceClickListener(new PriceSettingClickListener(this, preference, 1));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied on every resume, not only the first one.
        PreferenceSearchController.applyRouteArguments(this);
    }

    @Override
    public void onDestroyView() {
        // Detached and reset before super tears the view down, so the controller is never left
        // attached to a destroyed view lifecycle.
        search.detach();
        search.resetSearchState();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        search.onFragmentDestroyed();
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(@androidx.annotation.NonNull android.view.Menu menu, @androidx.annotation.NonNull android.view.MenuInflater inflater) {
        // The menu comes entirely from the search controller; super is not called.
        search.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@androidx.annotation.NonNull android.view.MenuItem item) {
        // The search controller gets the first chance at the item, and super runs only when the
        // controller does not handle it.
        return search.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }
}
