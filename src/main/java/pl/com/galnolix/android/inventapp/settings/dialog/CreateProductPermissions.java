/*
 * Shows a cancelable dialog with three read-only yes/no rows, each built from a string passed to
 * the constructor. The strings are kept in final fields and read only in onCreateDialog, where "0"
 * becomes the no text and any other non-empty string becomes the yes text. A dialog restored from
 * saved state closes itself in onCreate, because the no-argument constructor leaves all three
 * strings null. onCreateView clears the window background and removes the title bar before the
 * default view is made.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import pl.com.galnolix.android.inventapp.R;

import unnamed.InventApp;
import unnamed.ProtoHelpers;

public class CreateProductPermissions extends DialogFragment {
	/**
	 * Raw flag for the first row; null or empty leaves that row's text as the layout defines it.
	 */
	public final String firstText;
	public final String secondText;
	public final String thirdText;

	public CreateProductPermissions(String firstText, String secondText, String thirdText) {
		this.firstText = firstText;
		this.secondText = secondText;
		this.thirdText = thirdText;
	}

	/**
	 * The system re-creates the dialog through this constructor after a rotation or a restore; the
	 * three values are then null and onCreate closes the dialog.
	 */
	public CreateProductPermissions() {
		this(null, null, null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before onCreateDialog; a restored instance holds only null texts, so it is closed
		// instead of showing the layout's default values.
		if (savedInstanceState != null)
			dismiss();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LayoutInflater inflater = requireActivity().getLayoutInflater();
		View layout = inflater.inflate(R.layout.dialog_permission_create_product, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
		builder.setCancelable(true);
		builder.setView(layout);

		AppCompatTextView firstValue = layout.findViewById(R.id.dialog_permission_create_product_value_barcodes);
		AppCompatTextView secondValue = layout.findViewById(R.id.dialog_permission_create_product_value_scales_barcodes);
		AppCompatTextView thirdValue = layout.findViewById(R.id.dialog_permission_create_product_value_other_barcodes);

		// The strings are compared exactly: "0" gives the no text, while "1", " 0" or "00" all
		// give the yes text.
		if (firstText != null && !firstText.isEmpty())
			firstValue.setText(firstText.equals("0") ? InventApp.app.getApplicationContext().getString(R.string.message_central_fields_no) :
					InventApp.app.getApplicationContext().getString(R.string.message_central_fields_yes));
		if (secondText != null && !secondText.isEmpty())
			secondValue.setText(secondText.equals("0") ? InventApp.app.getApplicationContext().getString(R.string.message_central_fields_no) :
					InventApp.app.getApplicationContext().getString(R.string.message_central_fields_yes));
		if (thirdText != null && !thirdText.isEmpty())
			thirdValue.setText(thirdText.equals("0") ? InventApp.app.getApplicationContext().getString(R.string.message_central_fields_no) :
					InventApp.app.getApplicationContext().getString(R.string.message_central_fields_yes));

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
