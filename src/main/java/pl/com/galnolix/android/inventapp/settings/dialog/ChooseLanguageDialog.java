/*
 * Offers English and Polish as radio choices and applies the one picked. onCreateDialog checks the
 * button that matches the current configuration language and gives both buttons to a RadioListener
 * for this fragment. setLanguage switches the locale in the fragment's resources and in the
 * application context's resources. It then stores the language code under "Basic/Language", closes
 * the dialog and tells the user the app must restart.
 */
package pl.com.galnolix.android.inventapp.settings.dialog;

import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Locale;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;

import unnamed.InventApp;
import unnamed.UiHelpers;
import unnamed.RadioListener;

/**
 * Dialog window for selecting the application language
 */
public class ChooseLanguageDialog extends DialogFragment {
    //
    // English language locale
    //
    public final Locale english = new Locale("en");
    //
    // Polish language locale
    //
    public final Locale polish = new Locale("pl_pl");

    public ChooseLanguageDialog() { }
    /**
     * Method for setting the language in the application
     *
     * @param locale Locale language locale
     */
    public final void setLanguage(Locale locale) {
        SharedPreferences.Editor editor;
        //
        Resources resources = getResources();
        Configuration conf = resources.getConfiguration();
        // Only the language part of the given locale is applied; the country is dropped.
        Locale loc = new Locale(locale.getLanguage());
        conf.setLocale(loc);
        resources.updateConfiguration(conf, resources.getDisplayMetrics());
        // The application context's resources are updated the same way.
        resources = requireActivity().getApplicationContext().getResources();
        conf = resources.getConfiguration();
        conf.setLocale(loc);
        resources.updateConfiguration(conf, resources.getDisplayMetrics());
        // The editor comes from UiHelpers for the TAppInvent application object.
        editor = UiHelpers.preferencesEditor((TAppInvent) InventApp.app);
        // The stored code is locale.getLanguage(), for example "en" for the english field.
        editor.putString("Basic/Language", locale.getLanguage());
        // apply() writes the preference in the background and does not report failure.
        editor.apply();
        conf = new Configuration();
        conf.setLocale(locale);
        getResources().updateConfiguration(conf, getResources().getDisplayMetrics());
        dismiss();
        TAppInvent.notifier.showInfo(getActivity(), R.string.application_restart);
    }

    @NonNull
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        View                  view;
        RadioButton           en;
        RadioButton           pl;
        RadioGroup radioGroup;
        String                language;
        AlertDialog.Builder         builder;
        //
        view = requireActivity().getLayoutInflater().inflate(R.layout.language_radio_group, null);
        builder = new AlertDialog.Builder(requireContext());
        //
        builder.setTitle(R.string.language);
        pl = view.findViewById(R.id.language_pl);
        en = view.findViewById(R.id.language_en);
        radioGroup = view.findViewById(R.id.language_radio_group);
        // The current language decides which button starts checked; any value other than the two
        // cases leaves both unchecked.
        language = getResources().getConfiguration().locale.getLanguage();
        switch (language) {
            case "pl_pl": pl.setChecked(true); break;
            case "en": en.setChecked(true); break;
        }
        //
        radioGroup.setOnCheckedChangeListener(new RadioListener(this, pl, en));
        //
        builder.setView(view);
        builder.setCancelable(true);
        return builder.create();
    }
}
