/*
 * Builds a settings screen from the pref_start XML resource, wires its preferences to handlers,
 * and keeps a search controller in step with the fragment's lifecycle. onCreatePreferences
 * inflates the screen and then attaches listener objects, each built with this fragment and a
 * numeric code. The public static on… methods take the fragment as an argument and forward to
 * private handlers, giving code outside the class a way to reach them. The handlers open chooser
 * dialogs, validate the document maximum quantity, switch the keep-screen-on window flag, and run
 * a login-mode dialog that writes two shared-preference strings. The single search field is set up
 * with the same XML, attached per view in onViewCreated, released in onDestroyView and onDestroy,
 * and also serves the options menu.
 */
package pl.com.galnolix.android.inventapp.settings;

import android.text.InputType;
import androidx.lifecycle.LifecycleOwner;
import androidx.appcompat.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.settings.dialog.ChooseLanguageDialog;
import pl.com.galnolix.android.inventapp.settings.dialog.ChooseThemeDialog;
import pl.com.galnolix.android.inventapp.settings.dialog.RadioButtonsDialog;
import pl.com.galnolix.android.inventapp.settings.preference.SwitchEditTextFragment;
import pl.com.galnolix.android.inventapp.settings.preference.SwitchEditTextPreference;
import pl.com.galnolix.android.inventapp.settings.preference.TooltipPreference;

import unnamed.DialogClickListener;
import unnamed.EnumCodeMappers;
import unnamed.EnumSupport;
import unnamed.InventApp;
import unnamed.MathUtil;
import unnamed.MultiTask;
import unnamed.PreferenceActionListener;
import unnamed.PreferenceDialogCallback;
import unnamed.PreferenceSearchController;
import unnamed.PreferenceSettingsBuilder;
import unnamed.ResourceIdResolver;

public class GeneralPreferenceFragment extends PreferenceFragmentCompat {
    /**
     * One controller per fragment instance, shared by creation, view, resume, destroy and menu
     * callbacks, so it outlives each view built on top of it.
     */
    private final PreferenceSearchController search = new PreferenceSearchController();

    /**
     * Static entry that needs the fragment passed in explicitly, because the chooser it forwards
     * to is a private instance method.
     */
    public static boolean onThemeClick(GeneralPreferenceFragment fragment, Preference preference) {
        return fragment.openThemeChooser(preference);
    }

    /**
     * The dialog is built with a null callback, so no result comes back here; the preference key
     * handed to it names the stored setting. Returning true reports the click as handled.
     */
    private boolean openBlockAddProductDialog(Preference preference) {
        DialogFragment dialog = new RadioButtonsDialog(
                R.string.pref_block_add_product_title,
                "Basic/BlockAddProduct",
                2,
                null);
        FragmentManager fragmentManager = getParentFragmentManager();
        Objects.requireNonNull(fragmentManager);
        dialog.show(fragmentManager, "BlockAddProductDialogFragment");
        return true;
    }

    private boolean openLanguageChooser(Preference preference) {
        DialogFragment dialog = new ChooseLanguageDialog();
        FragmentManager fragmentManager = getParentFragmentManager();
        Objects.requireNonNull(fragmentManager);
        dialog.show(fragmentManager, "ChooseLanguageDialogFragment");
        return true;
    }
    private boolean openThemeChooser(Preference preference) {
        DialogFragment dialog = new ChooseThemeDialog();
        FragmentManager fragmentManager = getParentFragmentManager();
        Objects.requireNonNull(fragmentManager);
        dialog.show(fragmentManager, "ChooseThemeDialogFragment");
        return true;
    }

    // Restricts the edit field to numeric input
    private static void setNumericInput(EditText text) {
        // TYPE_CLASS_NUMBER alone takes unsigned digits only.
        text.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    /**
     * Returning false rejects the new value, so the stored preference stays unchanged; returning
     * true lets it persist.
     */
    private boolean validateMaxQuantity(Preference preference, Object value) {
        if (value.toString().isEmpty()) {
            TAppInvent.notifier.showMessageWithIcon(getActivity(), R.string.alert_error_title, R.string.empty_value);
            return false;
        }
        // Any parse failure lands in the catch and is reported as "too large". For example, "0"
        // parses and fails the under-one check, while "9223372036854775808" exceeds
        // Long.MAX_VALUE, throws, and gets the too-large message.
        try {
            if (Long.parseLong(value.toString()) < 1L) {
                TAppInvent.notifier.showMessageWithIcon(getActivity(), R.string.alert_error_title, R.string.number_less_than_one);
                return false;
            }
            return true;
        } catch (Exception e) {
            TAppInvent.notifier.showMessageWithIcon(getActivity(), R.string.alert_error_title, R.string.error_number_too_large);
            return false;
        }
    }
    /**
     * The callback is built with the mode preference and the same key, so the dialog's result is
     * tied back to the preference that was clicked.
     */
    private boolean openHidePurchasePriceDialog(String key, Preference modePreference, Preference PasswordPreference) {
        DialogFragment dialog = new RadioButtonsDialog(
                R.string.pref_hide_purchase_price_title,
                key,
                0,
                new PreferenceDialogCallback(modePreference, key, 4));
        FragmentManager fragmentManager = getParentFragmentManager();
        Objects.requireNonNull(fragmentManager);
        dialog.show(fragmentManager, "HidePurchasePriceDialogFragment");
        return true;
    }

    /**
     * Maps the dialog widgets back to stored codes. Any radio choice other than alphabetic login
     * saves "list", and any spinner position other than 1 saves "no_password", so this path never
     * writes "login_cardCode". The editor applies both keys in one asynchronous commit before the
     * dialog closes.
     */
    private static void persistLoginMode(RadioGroup loginModeGroup, Spinner seekPasswordMode, DialogInterface dialog, int button) {
        String seekProduct =
                (loginModeGroup.getCheckedRadioButtonId() == R.id.radio_login_alpha)
                        ? "login_alpha" : "list";
        String searchPasswordSecurity =
                (seekPasswordMode.getSelectedItemPosition() == 1)
                        ? "by_password" : "no_password";
        SharedPreferences.Editor prefsEditor = InventApp.getPrefs().edit();
        prefsEditor.putString("Basic/LoginMethod", seekProduct);
        prefsEditor.putString("Basic/LoginMethodSecurity", searchPasswordSecurity);
        prefsEditor.apply();
        dialog.dismiss();
    }

    private boolean showLoginModeDialog(Preference preference) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        String message = getResources().getString(R.string.pref_login_configuration_message);
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setNegativeButton(R.string.alert_cancel, null);
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.password_mode_config, null);
        builder.setView(view);
        RadioGroup loginModeGroup = (RadioGroup) view.findViewById(R.id.login_mode_group);
        Spinner seekPasswordMode = (Spinner) view.findViewById(R.id.password_options);

        // A missing key falls back to "list", so a fresh install starts in list mode.
        String loginCode = InventApp.getPrefs().getString("Basic/LoginMethod", "list");
        // 1 = list, 2 = alphabetic login, 3 = card code
        int loginMode;
        if (!loginCode.equals("login_cardCode")) {
            if (!loginCode.equals("list")) {
                loginMode = 2;
            } else {
                loginMode = 1;
            }
        } else {
            loginMode = 3;
        }

        // The stored security code is turned into an index through the mappers and later used
        // directly as the spinner position, so the spinner's item order must match that mapping.
        String loginModeSecCode = InventApp.getPrefs().getString("Basic/LoginMethodSecurity", "no_password");
        int loginModeSec = EnumSupport.ordinal(EnumCodeMappers.parseLoginModeSecurityType(loginModeSecCode));

        TextView passwordModeLabel = (TextView) view.findViewById(R.id.password_mode_label);

        // Card-code mode has no radio button of its own, so it is shown as list mode. For example,
        // "login_cardCode" gives 3, becomes 1, and leaves the password spinner enabled.
        if (loginMode == 3) {
            loginMode = 1;
        }
        // The password option only applies to list mode. For example, "login_alpha" gives 2, so
        // the spinner and its label start disabled.
        if (loginMode != 1) {
            seekPasswordMode.setEnabled(false);
            passwordModeLabel.setEnabled(false);
        }
        if (EnumSupport.ordinal(loginMode) != 1) {
            loginModeGroup.check(R.id.radio_list);
        } else {
            loginModeGroup.check(R.id.radio_login_alpha);
        }
        seekPasswordMode.setSelection(loginModeSec);

        // The confirm listener gets the live widgets rather than values read now, so it sees
        // whatever the user picks before pressing confirm.
        builder.setPositiveButton(R.string.alert_confirm, new DialogClickListener(0, loginModeGroup, seekPasswordMode));

        // Keeps the enabled state in step with the radio choice after the dialog opens, matching
        // the rule applied to the initial state above.
        loginModeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.radio_list) {
                seekPasswordMode.setEnabled(true);
                passwordModeLabel.setEnabled(true);
            } else {
                seekPasswordMode.setEnabled(false);
                passwordModeLabel.setEnabled(false);
            }
        });

        builder.create().show();
        return false;
    }

    private boolean applyScreenOff(Preference preference, Object value) {
        // A true value clears FLAG_KEEP_SCREEN_ON so the display may sleep, and false sets it; the
        // flag only affects this activity's window.
        if (Boolean.parseBoolean(value.toString())) {
            requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        return true;
    }

    /**
     * Forwards a change of the screen-off setting to the private handler and passes on its
     * accept-or-reject result.
     */
    public static boolean onScreenOffChange(GeneralPreferenceFragment fragment, Preference preference, Object value) {
        return fragment.applyScreenOff(preference, value);
    }

    /**
     * Forwards a change of the document maximum quantity to the validator and passes on its
     * accept-or-reject result.
     */
    public static boolean onDocumentMaxQuantityChange(GeneralPreferenceFragment fragment, Preference preference, Object value) {
        return fragment.validateMaxQuantity(preference, value);
    }

    /**
     * Each setter below looks up its preference by key and stops with a NullPointerException if
     * the inflated XML lacks that key, so it must run after setPreferencesFromResource.
     */
    private void setBlockAddProduct() {
        Preference blockAddProduct = findPreference("Basic/BlockAddProduct");
        Objects.requireNonNull(blockAddProduct);
        blockAddProduct.setOnPreferenceClickListener(new PreferenceActionListener(this, 4));
    }

    private void setChooseLanguage() {
        Preference languagePref = findPreference("Basic/Language");
        Objects.requireNonNull(languagePref);
        languagePref.setOnPreferenceClickListener(new PreferenceActionListener(this, 2));
    }
    private void setChooseTheme() {
        Preference themePref = findPreference("Basic/Theme");
        Objects.requireNonNull(themePref);
        themePref.setOnPreferenceClickListener(new PreferenceActionListener(this, 5));
    }
    /**
     * The bind listener runs each time the edit dialog's field is bound, so numeric input is
     * reapplied on every open, while the change listener checks the value before it is saved.
     */
    private void setDocumentMaxQuantity() {
        EditTextPreference documentMaxQuanity = (EditTextPreference) findPreference("Basic/DocumentMaxQuantity");
        Objects.requireNonNull(documentMaxQuanity);
        documentMaxQuanity.setOnBindEditTextListener(GeneralPreferenceFragment::onBindDocumentMaxQuantity);
        documentMaxQuanity.setOnPreferenceChangeListener(new PreferenceActionListener(this, 1));
    }

    /**
     * Unlike the other setters, this preference is optional: when the key is absent from the XML
     * the whole setup is skipped instead of failing.
     */
    private void setHidePurchasePrice() {
        Preference hidePurchasePrice = findPreference("HidePurchasePrice");
        if (hidePurchasePrice != null) {
            Context context = InventApp.app.getApplicationContext();
            String prefKey = "HidePurchasePrice";
            // The summary is built once here from the label resource resolved for the key, so it
            // reflects the mode at the time the screen is created.
            String prefValue = context.getString(ResourceIdResolver.getModeLabelRes(prefKey));
            String summary = context.getString(R.string.pref_hide_purchase_price_summary);
            hidePurchasePrice.setSummary(MathUtil.formatSummary(context, summary, prefValue));
            hidePurchasePrice.setOnPreferenceClickListener(new MultiTask(17, this, hidePurchasePrice));
            // The tooltip text is set only when the XML declares this preference as a
            // TooltipPreference; other types get no help text.
            if (hidePurchasePrice instanceof TooltipPreference) {
                ((TooltipPreference) hidePurchasePrice).tooltipResId = R.string.pref_hide_purchase_price_help_explain;
            }
        }
    }

    private void setLoginModeConfiguration() {
        Preference loginMode = findPreference("Basic/LoginMethod");
        Objects.requireNonNull(loginMode);
        loginMode.setOnPreferenceClickListener(new PreferenceActionListener(this, 3));
    }
    private void setScreenOff() {
        Preference screenOff = findPreference("Basic/ScreenOff");
        Objects.requireNonNull(screenOff);
        screenOff.setOnPreferenceChangeListener(new PreferenceActionListener(this, 0));
    }
    /**
     * Only the "Fast" reader work type matters; a missing value counts as "Normal" and leaves both
     * options untouched.
     */
    private void setUpdatePosition() {
        SharedPreferences prefs = InventApp.getPrefs();
        if (prefs.getString("BarcodeReader/WorkType", "Normal").equals("Fast")) {
            Preference updatePositionDoc = findPreference("AppStart/UpdatePositionDoc");
            Preference updatePositionInv = findPreference("AppStart/UpdatePositionInv");
            Objects.requireNonNull(updatePositionDoc);
            updatePositionDoc.setEnabled(false);
            Objects.requireNonNull(updatePositionInv);
            updatePositionInv.setEnabled(false);
            // Missing keys read as true, so on a fresh install both flags are written false. The
            // write runs if either flag is on, and then forces both off.
            if (prefs.getBoolean("AppStart/UpdatePositionDoc", true)
                    || prefs.getBoolean("AppStart/UpdatePositionInv", true)) {
                prefs.edit().putBoolean("AppStart/UpdatePositionDoc", false).apply();
                prefs.edit().putBoolean("AppStart/UpdatePositionInv", false).apply();
            }
        }
    }

    /**
     * Forwards a click on the login method preference to the dialog builder and returns its
     * result.
     */
    public static boolean onLoginMethodClick(GeneralPreferenceFragment fragment, Preference preference) {
        return fragment.showLoginModeDialog(preference);
    }

    /**
     * Static so it can be passed as a method reference to the EditTextPreference bind listener.
     */
    public static void onBindDocumentMaxQuantity(EditText text) {
        setNumericInput(text);
    }

    public static boolean onLanguageClick(GeneralPreferenceFragment fragment, Preference preference) {
        return fragment.openLanguageChooser(preference);
    }

    /**
     * Fixes the key to "HidePurchasePrice", the same key setHidePurchasePrice looks up, so the
     * dialog and the preference share one stored value.
     */
    public static boolean onHidePurchasePriceClick(GeneralPreferenceFragment fragment, Preference modePreference, Preference clickedPreference) {
        return fragment.openHidePurchasePriceDialog("HidePurchasePrice", modePreference, clickedPreference);
    }

    public static boolean onBlockAddProductClick(GeneralPreferenceFragment fragment, Preference preference) {
        return fragment.openBlockAddProductDialog(preference);
    }

    /**
     * Forwards the confirm press of the login-mode dialog to the method that saves both settings.
     */
    public static void onLoginModeConfirm(RadioGroup loginModeGroup, Spinner seekPasswordMode, DialogInterface dialog, int button) {
        persistLoginMode(loginModeGroup, seekPasswordMode, dialog, button);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Must come first: every setter below calls findPreference, which returns null until the
        // screen is inflated, and the setters would then throw.
        setPreferencesFromResource(R.xml.pref_start, rootKey);
        // The controller gets the same resource and root key as the screen, so the searchable
        // content matches the preferences shown.
        search.setupWithFragment(this, R.xml.pref_start, rootKey);

        setChooseLanguage();
        setChooseTheme();
        setBlockAddProduct();
        setLoginModeConfiguration();
        setDocumentMaxQuantity();
        setScreenOff();
        setUpdatePosition();
        setHidePurchasePrice();
    }

    @Override
    public void onDisplayPreferenceDialog(Preference preference) {
        DialogFragment dialog = null;

        // Only SwitchEditTextPreference gets a custom dialog; the key travels in the arguments
        // bundle so the dialog can find its preference after recreation.
        if (preference instanceof SwitchEditTextPreference) {
            String key = preference.getKey();

            dialog = new SwitchEditTextFragment();
            Bundle args = new Bundle(1);
            args.putString("key", key);

            dialog.setArguments(args);
        }

        if (dialog != null) {
            // The target fragment lets the dialog reach back to this fragment; the early return
            // keeps the default dialog from opening as well.
            dialog.setTargetFragment(this, 0);
            dialog.show(getParentFragmentManager(), "SwitchEditTextPreference");
            return;
        }

        super.onDisplayPreferenceDialog(preference);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only on first creation, so route arguments are applied again
        // each time the screen returns to the foreground.
        PreferenceSearchController.applyRouteArguments(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The null check tolerates a layout without this RecyclerView id; the tag marks the list
        // as able to filter.
        RecyclerView preferenceList = (RecyclerView) view.findViewById(R.id.recycler_view);
        if (preferenceList != null) {
            preferenceList.setClipToPadding(false);
            preferenceList.setTag(R.id.filtering_capable_recycler_view_tag, Boolean.TRUE);
        }
        FragmentActivity owner = requireActivity();
        LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
        // Uses the view lifecycle owner instead of the fragment, so the attachment follows each
        // view that is created and is paired with detach in onDestroyView.
        search.attach(owner, lifecycleOwner);
        PreferenceSettingsBuilder settingsBuilder = new PreferenceSettingsBuilder(search);
        settingsBuilder.setAppStartDependencies();
        // The index is cleared after the dependencies are set and just before the app-start
        // settings are added, so the settings of a recreated view are added to an empty index.
        search.clearIndex();
        settingsBuilder.addAppStartSettings();
    }

    @Override
    public void onDestroyView() {
        // Detaches and resets search state before super tears down the view, while the view is
        // still present.
        search.detach();
        search.resetSearchState();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Final release for the controller, run once per fragment instance, after every view has
        // been destroyed.
        search.onFragmentDestroyed();
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(@androidx.annotation.NonNull android.view.Menu menu, @androidx.annotation.NonNull android.view.MenuInflater inflater) {
        search.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@androidx.annotation.NonNull android.view.MenuItem item) {
        // The search controller gets the first chance at the item; the superclass sees it only
        // when search does not handle it.
        return search.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }
}
