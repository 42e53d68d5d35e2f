/*
 * Shows the stored abbreviation settings in a read-only, cancellable dialog. onCreateView removes
 * the window title and sets the window background colour when a dialog window exists.
 * onCreateDialog builds the content: it inflates the layout, gives the table the theme's list
 * divider, reads AbbreviationSettings from the database and fills the text views. Numeric codes in
 * the settings are turned into resource strings, so the views show descriptions rather than raw
 * numbers.
 */
package pl.com.galnolix.android.inventapp.settings.dialog;

import androidx.appcompat.app.AlertDialog;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;

import unnamed.AbbreviationSettings;
import unnamed.DataException2;
import unnamed.InventApp;
import unnamed.ProtoHelpers;

public class AbbrevNameFormatsDialog extends DialogFragment {

    @NonNull
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog or its window may be null, so both are checked before the window is changed.
        if (getDialog() != null && getDialog().getWindow() != null) {
            ProtoHelpers.setWindowBackgroundColor(0, getDialog().getWindow());
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @NonNull
    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        @SuppressLint("InflateParams") final View v =
                this.requireActivity().getLayoutInflater().inflate(R.layout.abbrev_setting_formats, null);

        final AlertDialog.Builder builder = new AlertDialog.Builder(this.requireActivity());

        builder.setCancelable(true);
        builder.setView(v);

        final TableLayout tableDataLines = v.findViewById(R.id.tableDataLines);

        // Divider taken from the theme's list divider attribute
        final Context context = requireContext();
        new Rect();
        // The TypedArray must be recycled after use, so the drawable is taken first; a theme
        // without the attribute gives null, which is logged and then still set as the table
        // divider.
        final TypedArray attributes = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        final Drawable divider = attributes.getDrawable(0);
        if (divider == null) {
            Log.w("DividerItem",
                    "@android:attr/listDivider was not set in the theme used for this DividerItemDecoration. Please set that attribute all call setDrawable()");
        }
        attributes.recycle();

        tableDataLines.setDividerDrawable(divider);

        AppCompatTextView valueName = v.findViewById(R.id.valueName);
        AppCompatTextView valueAbbrev = v.findViewById(R.id.valueAbbrev);
        AppCompatTextView first = v.findViewById(R.id.first);
        AppCompatTextView second = v.findViewById(R.id.second);
        AppCompatTextView name = v.findViewById(R.id.valueSuffix);
        AppCompatTextView separatorL = v.findViewById(R.id.valueSeparator);
        AppCompatTextView separatorV = v.findViewById(R.id.valueSeparator2);
        AppCompatTextView separatorHint = v.findViewById(R.id.separatorHint);
        AppCompatTextView valueCode = v.findViewById(R.id.valueUppercase);
        AppCompatTextView uppercase = v.findViewById(R.id.uppercase);
        AppCompatTextView num = v.findViewById(R.id.num);

        // On DataException2 the settings stay null, the views keep the layout's own text, and the
        // dialog is still built.
        AbbreviationSettings abbreviationSettings = null;
        try {
            abbreviationSettings = ((TAppInvent) InventApp.app).database.getAbbreviationSettings();
        } catch (DataException2 e) {
            InventApp.logger.log(Level.WARNING, e.getMessage(), e);
        }

        if (abbreviationSettings != null) {
            valueName.setText(abbreviationSettings.maxLength);
            valueAbbrev.setText(abbreviationSettings.minLength);
            valueCode.setText(abbreviationSettings.otherSeparators);
            name.setText(abbreviationSettings.specialCharacters);
            // An empty string leaves the separator views untouched; otherwise the text must be an
            // integer, or parseInt throws NumberFormatException. 0 selects the label-only case, a
            // value equal to the space character selects the system-space case, and anything else
            // is shown as that character. Example: "32" casts to ' ' and takes the middle branch,
            // while "59" shows ";" in separatorV and in the hint.
            if (!abbreviationSettings.spaceReplacement.isEmpty()) {
                final int separator = Integer.parseInt(abbreviationSettings.spaceReplacement);
                if (separator == 0) {
                    separatorL.setText(InventApp.app.getApplicationContext().getString(R.string.log_separator_label));
                    separatorV.setText("");
                    separatorHint.setText(InventApp.app.getApplicationContext().getString(R.string.log_space_chosen));
                } else if ((char) separator == ' ') {
                    separatorL.setText(InventApp.app.getApplicationContext().getString(R.string.prompt_a1));
                    separatorV.setText("");
                    separatorHint.setText(InventApp.app.getApplicationContext().getString(R.string.main_system_space));
                } else {
                    separatorL.setText(InventApp.app.getApplicationContext().getString(R.string.separator_custom));
                    separatorV.setText(String.valueOf((char) separator));
                    separatorHint.setText(InventApp.app.getApplicationContext().getString(R.string.log_custom, (char) separator));
                }
            }
            // This flag and the three below follow one rule: empty leaves the view as it is, 1
            // selects the first string, and any other integer selects the second.
            if (!abbreviationSettings.polishCharacters.isEmpty()) {
                if (Integer.parseInt(abbreviationSettings.polishCharacters) == 1) {
                    first.setText(InventApp.app.getApplicationContext().getString(R.string.only_wordIn));
                } else {
                    first.setText(InventApp.app.getApplicationContext().getString(R.string.only_words));
                }
            }
            if (!abbreviationSettings.lowercaseLetters.isEmpty()) {
                if (Integer.parseInt(abbreviationSettings.lowercaseLetters) == 1) {
                    second.setText(InventApp.app.getApplicationContext().getString(R.string.only_wordIn));
                } else {
                    second.setText(InventApp.app.getApplicationContext().getString(R.string.only_words_allCaps));
                }
            }
            if (!abbreviationSettings.abbreviationMode.isEmpty()) {
                if (Integer.parseInt(abbreviationSettings.abbreviationMode) == 1) {
                    uppercase.setText(InventApp.app.getApplicationContext().getString(R.string.first_word_hasInitials));
                } else {
                    uppercase.setText(InventApp.app.getApplicationContext().getString(R.string.all_words_hasInitials));
                }
            }
            if (!abbreviationSettings.ignoreSpacesOnCompare.isEmpty()) {
                if (Integer.parseInt(abbreviationSettings.ignoreSpacesOnCompare) == 1) {
                    num.setText(InventApp.app.getApplicationContext().getString(R.string.abbrev_adding_num_to_abbrev));
                } else {
                    num.setText(InventApp.app.getApplicationContext().getString(R.string.abbrev_adding_num));
                }
            }
        }
        // Nothing in this dialog writes settings back; it only reports them.
        return builder.create();
    }
}
