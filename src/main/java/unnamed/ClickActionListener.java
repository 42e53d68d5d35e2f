/*
 * Runs one of several click actions chosen by the numeric action code given at construction. The
 * constructor stores that code and a target object, and onClick casts the target to the type the
 * chosen case expects before acting on it. Codes 0 to 6 open a permissions dialog, toggle password
 * masking, show information through the shared TAppInvent.notifier, or dismiss a dialog. Any other
 * code checks the items of a TKsManagerPurchaseAndHistory and shows a toast when none is enabled.
 * Each code must be paired with a target of the matching type, because a mismatch only fails with
 * a ClassCastException when the view is clicked.
 */
package unnamed;

import android.app.Dialog;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.settings.dialog.CreateProductPermissions;
import pl.com.galnolix.android.inventapp.settings.dialog.OperatingParametersDialog;
import pl.com.galnolix.android.inventapp.settings.dialog.TDialogSelection;
import pl.com.galnolix.android.inventapp.settings.preference.PrinterSettingsFragment;
import pl.com.galnolix.android.inventapp.ui.menu.SalesmanMenuMainFragment;
import pl.com.galnolix.android.inventapp.ui.product.ProductListFragment;
import pl.com.galnolix.android.inventapp.ui.store.StoreDetailsDialog;
import pl.com.galnolix.android.ksmanager.TKsManagerPurchaseAndHistory;
import pl.com.galnolix.android.inventapp.R;

public final class ClickActionListener implements View.OnClickListener {
    /**
     * Object the action works on; its runtime type must match the case selected by action.
     */
    public final Object target;
    /**
     * Selects the branch in onClick; any value outside 0 to 6 falls to the default branch.
     */
    public final int action;

    public ClickActionListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                OperatingParametersDialog dialog = (OperatingParametersDialog) target;
                OperatingSettings parameters = dialog.settings;
                // Without loaded settings nothing is shown; otherwise the three per-store code
                // permissions are handed to the new dialog.
                if (parameters != null) {
                    new CreateProductPermissions(parameters.storesMayAddEanCodes, parameters.storesMayAddWeightCodes, parameters.storesMayAddOtherCodes)
                            .show(dialog.getParentFragmentManager(), "OperatingParametersDialog");
                }
                break;
            case 1:
                PasswordToggleDelegate toggle = (PasswordToggleDelegate) target;
                if (toggle.textField != null) {
                    // Saved before the transformation is swapped, so the cursor position can be
                    // restored afterwards.
                    int selectionEnd = toggle.textField.getSelectionEnd();
                    int hidden;
                    // hidden is 1 while the text is masked by a password transformation; the click
                    // then reveals it, and otherwise masks it again.
                    if (toggle.textField != null && toggle.textField.getTransformationMethod() instanceof PasswordTransformationMethod) {
                        hidden = 1;
                    } else {
                        hidden = 0;
                    }

                    if (hidden != 0) {
                        toggle.textField.setTransformationMethod(null);
                    } else {
                        toggle.textField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }

                    // A negative end means there was no selection, so nothing is restored.
                    if (selectionEnd >= 0) {
                        toggle.textField.setSelection(selectionEnd);
                    }

                    // Called after the switch, so the toggle can reflect the new masked or visible
                    // state.
                    toggle.refreshIconState();
                }
                break;
            case 2:
                PrinterSettingsFragment printerSettings = (PrinterSettingsFragment) target;
                TAppInvent.notifier.showInfo(printerSettings.requireActivity(), R.string.info_print_templates_from_printer);
                break;
            case 3:
                ProductListFragment productList = (ProductListFragment) target;
                ErrorWindowHelper notifier = TAppInvent.notifier;
                Dialog shownDialog = notifier.dialog;
                // Skips the message while the notifier's dialog is already showing, so repeated
                // clicks do not stack dialogs.
                if (shownDialog == null || !shownDialog.isShowing()) {
                    notifier.showInfo(productList.requireActivity(), 2131952820);
                }
                break;
            case 4:
                SalesmanMenuMainFragment salesmanMenu = (SalesmanMenuMainFragment) target;
                TAppInvent.notifier.showInfo(salesmanMenu.requireActivity(), R.string.info_custom_menu_as_start_setting);
                break;
            case 5:
                ((StoreDetailsDialog) target).dismiss();
                break;
            case 6:
                TDialogSelection selection = (TDialogSelection) target;
                if (selection.selectionState != null) {
                    selection.getTag();
                }

                // The dialog is dismissed whether or not a selection state exists.
                selection.dismiss();
                break;
            default:
                TKsManagerPurchaseAndHistory history = (TKsManagerPurchaseAndHistory) target;
                // Becomes true if at least one item is enabled; the loop keeps scanning every item
                // even after a match.
                boolean anyEnabled = false;

                for (int index = 0; index < history.items.size(); ++index) {
                    if (((Measurement) history.items.get(index)).enabled) {
                        anyEnabled = true;
                    }
                }

                // The centered toast appears only when no item at all is enabled, including when
                // the list is empty.
                if (!anyEnabled) {
                    Toast toast = Toast.makeText(history.getContext(), history.getResources().getString(2131953283), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    // A text toast of an app targeting API 30+ has no view to style.
                    if (toast.getView() != null) {
                    toast.getView().setBackgroundColor(history.getResources().getColor(R.color.toast_background));
                    toast.getView().setPadding(15, 15, 15, 15);
                    ((TextView) toast.getView().findViewById(android.R.id.message)).setTextColor(history.getResources().getColor(R.color.toast_text));
                    }
                    toast.show();
                }
        }
    }
}
