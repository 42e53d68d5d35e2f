/*
 * Click handler shared by several settings dialogs. kind picks which dialog fragment and view type
 * to expect. Each branch reads the stored view's state, saves it as a database setting or shared
 * preference, notifies the dialog's listener or parent where there is one, and dismisses the
 * dialog. The fragment and view given to the constructor must match the kind, because each branch
 * casts them directly and a mismatch throws ClassCastException. The view passed to onClick is not
 * used.
 */
package unnamed;

import pl.com.galnolix.android.inventapp.R;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.switchmaterial.SwitchMaterial;

import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.settings.dialog.ArchiveConfirmDialogFragment;
import pl.com.galnolix.android.inventapp.settings.dialog.ArchiveDialog;
import pl.com.galnolix.android.inventapp.settings.dialog.ChooseCustomerTypeDialog;
import pl.com.galnolix.android.inventapp.settings.dialog.ChooseScannerFastTypeDialog;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogDateFilter;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogQuickAccess;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogSwitch;

public final class DialogActionListener implements View.OnClickListener {
    /**
     * 0 is archive confirm, 1 customer types, 2 fast scanner type, 3 date filter, 4 quick access,
     * and any other value the switch dialog.
     */
    public final int kind;
    public final DialogFragment fragment;
    public final View view;

    public DialogActionListener(DialogFragment fragment, View view, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        View viewTarget = this.view;
        DialogFragment fragment = this.fragment;
        // Every branch ends by dismissing the dialog, except kind 3 when its text does not parse.
        switch (this.kind) {
            case 0: {
                // For this kind the stored view is the check box itself, not a layout to search.
                ArchiveConfirmDialogFragment dialog = (ArchiveConfirmDialogFragment) fragment;
                CheckBox checkBox = (CheckBox) viewTarget;
                // With no listener set, nothing is archived, but the dialog still closes.
                ArchiveCallback listener = dialog.listener;
                if (listener != null) {
                    boolean checked = checkBox.isChecked();
                    ArchiveDialog dialog1 = (ArchiveDialog) listener;
                    // The old dump file is deleted and the archive prepared before createArchive
                    // runs with the check box state. Any exception from these steps is shown in an
                    // error window under the backup dump title, and the dialog is dismissed either
                    // way.
                    try {
                        dialog1.deleteOldDumpFile();
                        ErrorWindowHelper notifier = TAppInvent.notifier;
                        TAppInvent app = (TAppInvent) InventApp.app;
                        app.prepareArchive();
                        TAppInvent app1 = (TAppInvent) InventApp.app;
                        app1.getClass();
                        InventApp.archive.createArchive(dialog1.requireActivity(), checked);
                    } catch (Exception e) {
                        TAppInvent.notifier.showErrorDetails(dialog1.requireActivity(),
                                InventApp.app.getApplicationContext().getString(R.string.dialogBackupTheDumpLabel),
                                InventApp.app.getApplicationContext().getString(R.string.errExportTypeWarning), e);
                    }
                }
                dialog.dismiss();
                return;
            }
            case 1: {
                ChooseCustomerTypeDialog dialog = (ChooseCustomerTypeDialog) fragment;
                CheckBox checkBox = (CheckBox) viewTarget.findViewById(R.id.dialog_customer_type_supplier);
                CheckBox checkBox1 = (CheckBox) viewTarget.findViewById(R.id.dialog_customer_type_recipient);
                CheckBox checkBox2 = (CheckBox) viewTarget.findViewById(R.id.dialog_customer_type_producer);
                CheckBox checkBox3 = (CheckBox) viewTarget.findViewById(R.id.dialog_customer_type_shop);
                CheckBox checkBox4 = (CheckBox) viewTarget.findViewById(R.id.dialog_customer_type_regular);
                // Each type is stored as the string "true" or "false" under the CustomerType
                // group. If one write throws DataException2, the later writes are skipped and only
                // a warning is logged.
                try {
                    ErrorWindowHelper notifier = TAppInvent.notifier;
                    TAppInvent app = (TAppInvent) InventApp.app;
                    app.database.writeSetting("CustomerType", "Supplier", String.valueOf(checkBox.isChecked()));
                    TAppInvent app1 = (TAppInvent) InventApp.app;
                    app1.database.writeSetting("CustomerType", "Recipient", String.valueOf(checkBox1.isChecked()));
                    TAppInvent app2 = (TAppInvent) InventApp.app;
                    app2.database.writeSetting("CustomerType", "Producer", String.valueOf(checkBox2.isChecked()));
                    TAppInvent app3 = (TAppInvent) InventApp.app;
                    app3.database.writeSetting("CustomerType", "Shop", String.valueOf(checkBox3.isChecked()));
                    TAppInvent app4 = (TAppInvent) InventApp.app;
                    app4.database.writeSetting("CustomerType", "Regular", String.valueOf(checkBox4.isChecked()));
                } catch (DataException2 e) {
                    InventApp.logger.log(Level.WARNING, e.getMessage(), e);
                }
                // The empty update_customer_list result is posted even when a write failed, so any
                // listener for that key is notified regardless.
                dialog.getParentFragmentManager().setFragmentResult("update_customer_list", new Bundle());
                dialog.dismiss();
                return;
            }
            case 2: {
                ChooseScannerFastTypeDialog dialog = (ChooseScannerFastTypeDialog) fragment;
                CheckBox checkBox = (CheckBox) viewTarget.findViewById(R.id.dialog_barcode_worktype_quick_text_typing_document_edit_field);
                CheckBox checkBox1 = (CheckBox) viewTarget.findViewById(R.id.dialog_barcode_worktype_quick_text_typing_line_edit_field);
                ErrorWindowHelper notifier = TAppInvent.notifier;
                TAppInvent app = (TAppInvent) InventApp.app;
                app.getClass();
                // Fast-type settings go to the app's shared preferences, not to the settings
                // database used by kind 1. The two per-field flags are saved with apply.
                SharedPreferences prefs = InventApp.getPrefs();
                boolean checked = checkBox.isChecked();
                prefs.edit().putBoolean("BarcodeReader/FastTypeDocuments", checked).apply();
                boolean checked1 = checkBox1.isChecked();
                prefs.edit().putBoolean("BarcodeReader/FastTypeComplement", checked1).apply();
                // WorkType is Normal only when both boxes are unchecked. Checking either one
                // selects Fast, which also sets both AppStart/UpdatePosition flags to false. The
                // preference fragment is given the same value that was stored.
                if (!checkBox.isChecked() && !checkBox1.isChecked()) {
                    prefs.edit().putString("BarcodeReader/WorkType", "Normal").commit();
                    dialog.preferenceFragment.onChangeBarcodeWorkType("Normal");
                } else {
                    prefs.edit().putString("BarcodeReader/WorkType", "Fast").commit();
                    prefs.edit().putBoolean("AppStart/UpdatePositionDoc", false).apply();
                    prefs.edit().putBoolean("AppStart/UpdatePositionInv", false).apply();
                    dialog.preferenceFragment.onChangeBarcodeWorkType("Fast");
                }
                dialog.dismiss();
                return;
            }
            // kind 3 requires the field to hold a decimal integer. Empty or non-numeric text is
            // rejected: nothing is stored and the dialog stays open. The key is keyPrefix plus
            // "FilterDateAmount", so prefix "Doc" gives "DocFilterDateAmount".
            case 3: {
                DialogDateFilter dialog = (DialogDateFilter) fragment;
                AppCompatEditText edit = (AppCompatEditText) viewTarget;
                ErrorWindowHelper notifier = TAppInvent.notifier;
                TAppInvent app = (TAppInvent) InventApp.app;
                int intValue;
                try {
                    intValue = Integer.parseInt(edit.getText().toString());
                } catch (NumberFormatException e) {
                    return;
                }
                SharedPreferences.Editor editor = UiHelpers.preferencesEditor(app);
                StringBuilder sb = new StringBuilder();
                sb.append(dialog.keyPrefix);
                sb.append("FilterDateAmount");
                editor.putInt(sb.toString(), intValue).commit();
                // The amount was committed just above, so it is written before the listener is
                // called with the dialog's own filters.
                dialog.listener.setValue(dialog, dialog.filters);
                dialog.dismiss();
                return;
            }
            case 4: {
                DialogQuickAccess dialog = (DialogQuickAccess) fragment;
                SwitchMaterial switchMaterial = (SwitchMaterial) viewTarget;
                ErrorWindowHelper notifier = TAppInvent.notifier;
                TAppInvent app = (TAppInvent) InventApp.app;
                // The switch state is saved as DataExchange/Host/AlternativeDataExchange with
                // apply, and nothing else is notified before the dialog closes.
                boolean checked = switchMaterial.isChecked();
                UiHelpers.preferencesEditor(app)
                .putBoolean("DataExchange/Host/AlternativeDataExchange", checked)
                .apply();
                dialog.dismiss();
                return;
            }
            // Any kind other than 0 to 4 lands here. The switch state goes to selectionListener
            // together with a null first argument, position 0 and the dialog's tag.
            default: {
                DialogSwitch dialog = (DialogSwitch) fragment;
                SwitchMaterial switchMaterial = (SwitchMaterial) viewTarget;
                dialog.selectionListener.onItemEvent(null, 0, switchMaterial.isChecked(), dialog.getTag());
                dialog.dismiss();
            }
        }
    }
}
