/*
 * Handles clicks in the customer type filter dialog, with the action fixed at construction. Action
 * 0 just dismisses the dialog. Any other value stores the five checkbox states in shared
 * preferences under the dialog's key prefix, builds an EnumSet of the checked customer flags,
 * passes it to the dialog's listener and then dismisses.
 */
package unnamed;

import android.content.SharedPreferences;
import android.view.View;

import java.util.AbstractCollection;
import java.util.EnumSet;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogFilterCustomerType;

public final class CustomerTypeClickListener implements View.OnClickListener {
    public final int action;
    public final DialogFilterCustomerType dialog;

    public CustomerTypeClickListener(DialogFilterCustomerType dialogFilterCustomerType, int action) {
        this.action = action;
        this.dialog = dialogFilterCustomerType;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        DialogFilterCustomerType dialogFilterCustomerType = this.dialog;
        // Action 0 only closes the dialog. Every other action saves the checkboxes and notifies the
        // listener.
        switch (action) {
            case 0:
                dialogFilterCustomerType.dismiss();
                return;
            default:
                SharedPreferences.Editor editor = InventApp.getPrefs().edit();
                StringBuilder stringBuilder = new StringBuilder();
                String keyPrefix = dialogFilterCustomerType.preferenceKeyPrefix;
                // Each key is the prefix plus a type name, so the prefix "Doc" gives
                // "DocSupplier"; apply is called after each put, so every put is applied
                // separately.
                editor.putBoolean(keyPrefix + "Supplier", dialogFilterCustomerType.supplierCheckBox.isChecked()).apply();
                editor.putBoolean(keyPrefix + "Recipient", dialogFilterCustomerType.recipientCheckBox.isChecked()).apply();
                editor.putBoolean(keyPrefix + "Producer", dialogFilterCustomerType.producerCheckBox.isChecked()).apply();
                editor.putBoolean(keyPrefix + "Shop", dialogFilterCustomerType.shopCheckBox.isChecked()).apply();
                editor.putBoolean(keyPrefix + "Regular", dialogFilterCustomerType.regularCheckBox.isChecked()).apply();
                // The set starts empty, so with no box checked the listener receives an empty set
                // rather than null.
                AbstractCollection selectedTypes = EnumSet.noneOf(CustomerFlag.class);
                if (dialogFilterCustomerType.regularCheckBox.isChecked()) {
                    selectedTypes.add(CustomerFlag.REGULAR);
                }
                if (dialogFilterCustomerType.recipientCheckBox.isChecked()) {
                    selectedTypes.add(CustomerFlag.RECIPIENT);
                }
                if (dialogFilterCustomerType.producerCheckBox.isChecked()) {
                    selectedTypes.add(CustomerFlag.PRODUCER);
                }
                if (dialogFilterCustomerType.supplierCheckBox.isChecked()) {
                    selectedTypes.add(CustomerFlag.SUPPLIER);
                }
                if (dialogFilterCustomerType.shopCheckBox.isChecked()) {
                    selectedTypes.add(CustomerFlag.SHOP);
                }
                dialogFilterCustomerType.listener.setValue(dialogFilterCustomerType, selectedTypes);
                // The dialog closes after the listener, once the filter change has been
                // handed over.
                dialogFilterCustomerType.dismiss();
                return;
        }
    }
}
