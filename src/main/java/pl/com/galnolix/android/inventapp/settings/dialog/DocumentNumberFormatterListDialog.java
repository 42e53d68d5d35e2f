/*
 * Builds a cancelable dialog holding a vertical RecyclerView with OK and Cancel buttons, and while
 * building it also opens a separate ConfirmDialog with its own text. The button listeners and the
 * confirm handler are each given this fragment and a code: 0 for OK, 1 for Cancel and 3 for the
 * confirm handler. onCreateView clears the window background and removes the title bar.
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
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import pl.com.galnolix.android.inventapp.R;

import unnamed.ConfirmDialog;
import unnamed.DispatchHandler;
import unnamed.FormatterListDialogListener;
import androidx.recyclerview.widget.DefaultItemAnimator;
import unnamed.SelectionListAdapter;
import unnamed.ProtoHelpers;

public class DocumentNumberFormatterListDialog extends DialogFragment {
	public SelectionListAdapter listAdapter;
	public RecyclerView recyclerView;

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

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LayoutInflater inflater = requireActivity().getLayoutInflater();

		View layout = inflater.inflate(R.layout.dialog_document_number_formater_list, null);
		FragmentActivity context = requireActivity();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		recyclerView = layout.findViewById(R.id.recycler_view);

		// A RecyclerView lays out no items without a layout manager, so one is set while the view
		// is built.
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		builder.setCancelable(true);
		builder.setView(layout);

		// The ConfirmDialog is opened from onCreateDialog, so it appears every time this dialog is
		// built, on top of it.
		ConfirmDialog dialog = new ConfirmDialog(
				getActivity(),
				new DispatchHandler(3, this),
				R.string.dialog_create_document_number_formatter_list_text
		);
		dialog.show();

		MaterialButton buttonOK = layout.findViewById(R.id.button_ok);
		MaterialButton buttonCancel = layout.findViewById(R.id.button_cancel);

		buttonOK.setOnClickListener(new FormatterListDialogListener(this, 0));
		buttonCancel.setOnClickListener(new FormatterListDialogListener(this, 1));

		return builder.create();
	}
}
