package pl.com.galnolix.android.inventapp.settings.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;

import unnamed.AppDialog;
import unnamed.ClickActionListener;
import unnamed.FileBrowserAdapter;
import unnamed.FileBrowserListener;
import unnamed.InventApp;
import unnamed.ProtoHelpers;

/**
 *
 * Okno dialogowe/menu służące do selekcji elementu z przekazanej listy
 *
 */
public class TDialogSelection extends DialogFragment implements AdapterView.OnItemClickListener, DialogInterface.OnClickListener, AdapterView.OnItemLongClickListener {

	public final FileBrowserListener selectionState;
	public final FileBrowserAdapter adapter;
	public final boolean cancelable;
	public final String title;
	public final int layoutResId;
	public final int listViewId;

	public View contentView;
	public AbsListView listView;

	/**
	 * Layout and list id are fixed here, and cancelable is always true, so the close button and
	 * cancel listener in onCreateDialog are always set up.
	 */
	public TDialogSelection(String title, FileBrowserAdapter adapter, FileBrowserListener selectionState) {
		this.title = title;
		this.cancelable = true;
		this.adapter = adapter;

		this.selectionState = selectionState;
		this.layoutResId = R.layout.dialog_listview;
		this.listViewId = R.id.lv_OdPrzesuniecieAdres;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null)
			dismiss();
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		selectionState.onCancelSelection();
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		selectionState.onCloseSelection();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// mDialog can be null before the dialog exists. The transparent window lets only the
		// inflated layout's own background show.
		if (getDialog() != null && getDialog().getWindow() != null) {
			ProtoHelpers.setWindowBackgroundColor(Color.TRANSPARENT, getDialog().getWindow());
		}

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public final void onDestroyView() {
		// przy zachowywanej instancji dialog nie może wysłać komunikatu zamknięcia przy niszczeniu widoku
		if (getDialog() != null && getRetainInstance()) {
			// Without this, destroying the view of the retained instance would send the dismiss
			// message and close the selection.
			getDialog().setDismissMessage(null);
		}

		super.onDestroyView();
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// The listener's return value decides the outcome: true closes the dialog, false keeps it
		// open and scrolls the list back to the first item.
		if (selectionState.onFileItemClick(parent, position)) {
			dismiss();
		} else {
			listView.setSelection(0);
		}
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (selectionState.onFileItemLongClick(parent, position)) {
			dismiss();
		} else {
			listView.setSelection(0);
		}

		// Always consumes the long press, so a regular item click does not follow it.
		return true;
	}

	@Override
	public final void onResume() {
		// utrzymanie opcji pełnego ekranu
		if (InventApp.app.getLicenseInfo().isFullScreen()) {
			((TAppInvent) InventApp.app).setFullScreenDialog(getDialog());
		}

		// Full-screen mode is applied to the dialog before the base resume runs.
		super.onResume();
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		// dialog sam się magazynuje w FragmentManager
		setRetainInstance(true);

		// inicjalizacja widoku (treść okna)
		contentView = getActivity().getLayoutInflater().inflate(layoutResId, null);

		// ustawiamy obsługę "magicznego" przycisku zamykającego okno dialogowe
		if (cancelable) {
			Button btn = (Button)contentView.findViewById(R.id.BtnClose);
			btn.setOnClickListener(new ClickActionListener(6, this));
		}

		// ustawiamy obsługę list
		listView = (AbsListView)contentView.findViewById(listViewId);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);

		// ustawiamy obsługę zdarzeń wewnętrznych dialogu
		Dialog dialog = new AppDialog(getContext());
		// Back and outside-touch cancel follow the same flag; onCancel then reports
		// onCancelSelection to the listener.
		dialog.setCancelable(cancelable);
		if (cancelable) {
			dialog.setOnCancelListener(this);
		}

		// tytuł
		TextView header = (TextView)contentView.findViewById(R.id.headerText);
		header.setText(title);

		View headerContainer = contentView.findViewById(R.id.header);
		TextView textView = contentView.findViewById(R.id.footer_text);
		if (textView != null) {
			// The header container is hidden only for an empty title and only when the layout has
			// a footer text view. Otherwise the title goes to the footer.
			if ("".equals(title)) {
				if (headerContainer != null) {
					headerContainer.setVisibility(View.GONE);
				}
			} else {
				textView.setText(title);
			}
		} else if (getDialog() != null) {
			// dla zgodności ze standardowym wyglądem tytułu
			getDialog().setTitle(title);
		}

		// okno bez systemowego paska tytułu
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// konfigurujemy widok
		dialog.setContentView(contentView);

		// najpierw pokazujemy okno jako nieaktywne, ...
		dialog.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE );

		// a dopiero po pokazaniu okna zmieniamy flagę na właściwą
		dialog.show();
		// The activity's system UI flags are copied while the window is still not focusable. This
		// keeps the shown dialog from bringing back system bars that the activity hid.
		dialog.getWindow().getDecorView().setSystemUiVisibility(requireActivity().getWindow().getDecorView().getSystemUiVisibility());

		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		// Clearing the flag alone is not applied to a window that is already shown, so the layout
		// is pushed to the window manager again.
		WindowManager mWindowManager = (WindowManager) requireActivity().getSystemService(Context.WINDOW_SERVICE);
		//noinspection ConstantConditions
		mWindowManager.updateViewLayout(dialog.getWindow().getDecorView(), dialog.getWindow().getAttributes());

		// dopiero teraz zwracamy dialog do wywołującego
		return dialog;
	}

	/**
	 * An instance built this way has no adapter or listener and both resource ids are 0. The
	 * system re-creates the dialog through this constructor after a restore (a rotation keeps the
	 * retained instance); onCreate then closes the dialog.
	 */
	public TDialogSelection() {
		this.cancelable = true;
		this.title = "";
		this.layoutResId = 0;
		this.listViewId = 0;
		this.adapter = null;
		this.selectionState = null;
	}

}
