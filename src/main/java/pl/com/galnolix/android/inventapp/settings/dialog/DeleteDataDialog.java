/*
 * Lets the user pick a cut-off date and reports it to the parent fragment. The starting date is
 * today moved back by monthsAgo months and then daysAgo days, both read from the arguments. The
 * date is shown as yyyy.MM.dd in dateLabel and kept in selectedDate. onAttach looks up the parent
 * as an ItemEventListener, and confirmDelete passes selectedDate to it before closing. The date
 * row and the two buttons get helper listeners that each receive this fragment, and a date picker
 * still open is closed in onPause.
 */
package pl.com.galnolix.android.inventapp.settings.dialog;

import androidx.appcompat.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.button.MaterialButton;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.R;

import unnamed.CalendarDate;
import unnamed.ClickListener;
import unnamed.Checks;
import unnamed.DateConverter;
import unnamed.DateParseException;
import unnamed.DeleteDataDialogListener;
import unnamed.InventApp;
import unnamed.ItemEventListener;
import unnamed.ProtoHelpers;

public class DeleteDataDialog extends DialogFragment{

	/**
	 * Set in onAttach. It is null when there is no parent fragment or when the parent is of
	 * another type; confirmDelete then only closes.
	 */
	public ItemEventListener parentListener;

	/**
	 * Only read here, in onPause, to close a picker that is still showing.
	 */
	public DatePickerDialog datePickerDialog;

	public AppCompatTextView dateLabel;

	/**
	 * Offsets back from today. Without arguments both stay 0, which gives today's date.
	 */
	public int monthsAgo;
	public int daysAgo;

	/**
	 * calendarDate is the computed date and selectedDate its normalized form; selectedDate is the
	 * one shown and the one passed on confirm.
	 */
	public CalendarDate calendarDate;
	public CalendarDate selectedDate;

	/**
	 * OK: hands the selected date to the parent under this dialog's tag ("CleanDocuments" or
	 * "CleaLogs"), then closes.
	 */
	public void confirmDelete() {
		if (parentListener != null) {
			// Sends event code 0 together with the current view.
			parentListener.onItemEvent(getView(), 0, selectedDate, getTag());
		}
		dismiss();
	}

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		try {
			// Casting a null parent succeeds and gives null. A parent of another type throws; the
			// error is reported by class name and parentListener stays null.
			parentListener = (ItemEventListener) getParentFragment();
		} catch (ClassCastException e) {
			if(getParentFragment() == null) return;
			Checks.reportError(getParentFragment().getClass().getSimpleName() + " must implement IDialogSelectionObjectListener");
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getArguments() != null){
			monthsAgo = getArguments().getInt("monthsAgo");
			daysAgo = getArguments().getInt("daysAgo");
		}
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		if (getDialog() != null && getDialog().getWindow() != null) {
			ProtoHelpers.setWindowBackgroundColor(Color.TRANSPARENT, getDialog().getWindow());
			getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onPause() {
		super.onPause();

		// Dismisses a picker left showing, so it does not stay on screen while this fragment is
		// paused.
		if (datePickerDialog != null) {
			if (datePickerDialog.isShowing()) {
				datePickerDialog.dismiss();
			}
		}

	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LayoutInflater inflater = requireActivity().getLayoutInflater();
		View layout = inflater.inflate(R.layout.dialog_title, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
		builder.setView(layout);
		builder.setCancelable(true);

		MaterialButton buttonOK = layout.findViewById(R.id.button_ok);
		MaterialButton buttonCancel = layout.findViewById(R.id.button_cancel);

		RelativeLayout dateContainer = layout.findViewById(R.id.date_container);

		dateLabel = layout.findViewById(R.id.date_value);


		GregorianCalendar calendarNow = new GregorianCalendar();
		// Months are subtracted before days, and the order matters at month ends. From March 31
		// with monthsAgo 1, the month step clamps to February 28 (29 in a leap year); with daysAgo
		// 1, the day step then gives February 27.
		if (monthsAgo != 0) {
			calendarNow.add(Calendar.MONTH, -monthsAgo);
		}

		if(daysAgo != 0) {
			calendarNow.add(Calendar.DAY_OF_MONTH, -daysAgo);
		}

		try {
			// Calendar months are 0-based, hence the +1 passed to fromParts.
			calendarDate = DateConverter.fromParts(calendarNow.get(Calendar.YEAR), calendarNow.get(Calendar.MONTH) + 1, calendarNow.get(Calendar.DAY_OF_MONTH));
			selectedDate = DateConverter.normalize(calendarDate);
		} catch (DateParseException e) {
			calendarDate = new CalendarDate();
			selectedDate = new CalendarDate();
			InventApp.logger.log(Level.WARNING, e.getMessage());
		}
		dateLabel.setText(selectedDate.format("yyyy.MM.dd"));


		dateContainer.setOnClickListener(new DeleteDataDialogListener(this, 1));
        buttonOK.setOnClickListener(new ClickListener(9, this));
		buttonCancel.setOnClickListener(new DeleteDataDialogListener(this, 0));

		return builder.create();
	}
}
