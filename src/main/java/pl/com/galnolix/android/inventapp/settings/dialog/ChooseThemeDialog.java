/*
 * Offers light, dark, black and system-default themes as radio buttons and applies the mode
 * chosen. onCreateDialog hides the system option below Android 9 and checks the button that
 * matches the stored "Basic/Theme" value. It gives all four buttons to a ThemeChoiceListener.
 * applyTheme shows a restart toast, applies the mode through ThemeApplier, saves it and dismisses
 * the dialog.
 */
package pl.com.galnolix.android.inventapp.settings.dialog;

import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.DialogFragment;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;

import unnamed.ThemeApplier;
import unnamed.InventApp;
import unnamed.UiHelpers;
import unnamed.ThemeChoiceListener;

/**
 * Mode selection window changing the application theme
 */
public class ChooseThemeDialog extends DialogFragment {

    public ChooseThemeDialog() { }

    /**
     * Shows the restart message and applies the theme
     *
     * @param theme theme mode (-1, 1, 2 or 3)
     */
    public final void applyTheme(int theme) {
        SharedPreferences.Editor editor;
        Toast toast;
        TextView textView;
        //
        toast = Toast.makeText(getActivity(), getString(R.string.application_restart), Toast.LENGTH_LONG);
        // Toast.getView() can return null for plain text toasts, so the styling runs only when a
        // view exists; the cast takes the view's first child as its TextView.
        if (toast.getView() != null) {
            toast.getView().setBackgroundColor(Color.parseColor("#87cefa"));
            textView = (TextView) ((ViewGroup) toast.getView()).getChildAt(0);
            textView.setTextSize(20);
        }
        toast.show();
        // The mode is applied first and then saved under "Basic/Theme", so the next start reads
        // the same value.
        ThemeApplier.apply(theme);
        editor = InventApp.getPrefs().edit();
        editor.putInt("Basic/Theme", theme);
        editor.apply();
        dismiss();
    }

    /**
     * Dialog construction
     *
     * @param savedInstanceState Bundle
     *
     * @return Dialog
     */
    @NonNull
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        View            view;
        RadioButton     dayLight;
        RadioButton     night;
        RadioButton     black;
        RadioButton     systemDefault;
        AlertDialog.Builder   builder;
        RadioGroup      radioGroup;
        int             theme;
        //
        view = requireActivity().getLayoutInflater().inflate(R.layout.theme_radio_group, null);
        builder = new AlertDialog.Builder(requireContext());
        //
        builder.setTitle(R.string.theme);
        //
        dayLight = view.findViewById(R.id.theme_light);
        night = view.findViewById(R.id.theme_dark);
        black = view.findViewById(R.id.theme_black);
        systemDefault = view.findViewById(R.id.theme_system);
        radioGroup = view.findViewById(R.id.theme_radio_group);
        //
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            systemDefault.setVisibility(View.VISIBLE);
        else
            systemDefault.setVisibility(View.GONE);
        //
        theme = UiHelpers.getPreferenceInt((TAppInvent) InventApp.app, "Basic/Theme" , AppCompatDelegate.MODE_NIGHT_NO);
        switch (theme) {
          case AppCompatDelegate.MODE_NIGHT_NO: dayLight.setChecked(true); break;
          case AppCompatDelegate.MODE_NIGHT_YES: night.setChecked(true); break;
          case 3: black.setChecked(true); break;
          case AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM: systemDefault.setChecked(true); break;
        }
        //
        radioGroup.setOnCheckedChangeListener(new ThemeChoiceListener(this, dayLight, night, black, systemDefault));
        //
        builder.setView(view);
        builder.setCancelable(true);
        return builder.create();
    }

}
