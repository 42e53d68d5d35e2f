/*
 * Shows four of the current operator's permissions as yes or no in a cancelable dialog: service
 * menu access, changing the warehouse, editing a product's location and adding products. Each
 * answer comes from a boolean check on the application object, asked once when the dialog is
 * built. In demo mode no check is made. onCreateView clears the window background and removes the
 * title bar.
 */
package pl.com.galnolix.android.inventapp.settings.dialog;

import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;

import unnamed.InventApp;
import unnamed.ProtoHelpers;

public class OperatorPermissionsDialog extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LayoutInflater inflater = requireActivity()
		.getLayoutInflater();
View layout = inflater.inflate(R.layout.dialog_app_settings_operator, null);

AlertDialog.Builder builder = new AlertDialog.Builder(
		requireActivity());
builder.setView(layout);
builder.setCancelable(true);

TextView serviceMenuValue = layout.findViewById(R.id.operator_permissions_dialog_value1);
TextView changeWarehouseValue = layout.findViewById(R.id.operator_permissions_dialog_value2);
TextView changeProductLocationValue = layout.findViewById(R.id.operator_permissions_dialog_value3);
TextView addProductValue = layout.findViewById(R.id.operator_permissions_dialog_value4);

// The application object is cast to TAppInvent to reach the demo flag and the permission checks;
// the cast throws ClassCastException if it is of another type.
TAppInvent app = (TAppInvent) InventApp.app;
// Demo mode skips all four checks, so the rows show whatever text the layout defines instead of
// yes or no.
if (!app.demoMode) {
	if (app.canUseServiceMenu() == true) {
		// The yes and no strings are read through the application context rather than this
		// fragment's context.
		serviceMenuValue.setText(InventApp.app.getApplicationContext().getString(R.string.message_central_fields_yes));
	} else {
		serviceMenuValue.setText(InventApp.app.getApplicationContext().getString(R.string.message_central_fields_no));
	}

	if (app.canChangeWarehouse() == true) {
		changeWarehouseValue.setText(InventApp.app.getApplicationContext().getString(R.string.message_central_fields_yes));
	} else {
		changeWarehouseValue.setText(InventApp.app.getApplicationContext().getString(R.string.message_central_fields_no));
	}

	if (app.canEditProductLocation() == true) {
		changeProductLocationValue.setText(InventApp.app.getApplicationContext().getString(R.string.message_central_fields_yes));
	} else {
		changeProductLocationValue.setText(InventApp.app.getApplicationContext().getString(R.string.message_central_fields_no));
	}

	if (app.canAddProduct() == true) {
		addProductValue.setText(InventApp.app.getApplicationContext().getString(R.string.message_central_fields_yes));
	} else {
		addProductValue.setText(InventApp.app.getApplicationContext().getString(R.string.message_central_fields_no));
	}
}

return builder.create();
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Lets the layout's own background show and removes the title bar; this is skipped when
		// there is no dialog or window yet.
		if (getDialog() != null && getDialog().getWindow() != null) {
			ProtoHelpers.setWindowBackgroundColor(Color.TRANSPARENT, getDialog().getWindow());
			getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}
}
