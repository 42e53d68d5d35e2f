package pl.com.galnolix.android.inventapp.ui.dialog;

import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;

import unnamed.ButtonClickListener;
import unnamed.DialogResultListener;
import unnamed.DialogShowListener;
import unnamed.DocumentItemCallback;
import unnamed.EditorActionListener;
import unnamed.EnumCodeMappers;
import unnamed.InventApp;
import unnamed.ProtoHelpers;
import unnamed.ScanClickListener;

/**
 * Text input dialog. It delivers results to a DialogResultListener, either the host activity or
 * the parent fragment.
 */
public class DialogEditText2 extends DialogFragment {

	public DialogResultListener listener;
	public int titleTextResId;
	public int textResId;
	public int hintResId;
	public boolean isExtended;
	public int saveTextResId;
	public int cancelTextResId;
	public Integer inputType;
	public int maxLength = -1;
	public boolean showKeyboard;

	public MaterialButton saveButton;
	public MaterialButton cancelButton;
	public TextInputEditText inputEditText;

	public DialogEditText2() {
		//pusty konstruktor wymagany przez Dialog Fragment
	}

	@Override
	public final void onAttach(Context context) {
		super.onAttach(context);

		// Verify that the host activity or parent fragment implements the callback interface
		if (context instanceof DialogResultListener) {
			listener = (DialogResultListener) context;
		}
		else {
			if (getParentFragment() instanceof DialogResultListener) {
				listener = (DialogResultListener) getParentFragment();
			}
			else {
				throw new ClassCastException((
					getParentFragment() != null ? getParentFragment() : context).getClass().getSimpleName()
					+ " must implement StandardDialogListener");
			}
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getArguments();

		if (bundle != null) {
			titleTextResId = bundle.getInt("titleText");
			textResId = bundle.getInt("text");
			hintResId = bundle.getInt("textHint");
			//wyciągnij parametry z bundla tylko jeśli jest stworzony dialog wbogatego interfejsu
			isExtended = bundle.getBoolean("isExtendedDialog", false);
			//parametry wbogatego interfejsu
			if (isExtended) {
				saveTextResId = bundle.getInt("saveText");
				cancelTextResId = bundle.getInt("cancelText");
				inputType = bundle.getInt("inputType");
			}
			// -1 means no limit. A length filter is installed only for values above 0.
			maxLength = bundle.getInt("maxEditTextLength", -1);
		}
	}

	/** Ustawia przeźroczysty kolor tła okna dialogu i usuwa pasek tytułu
	 *
	 * @param inflater obiekt wczytywania fragmentów layoutu
	 * @param container kontener nadrzędny
	 * @param savedInstanceState parametry poprzedniego stanu fragmentu
	 * @return referencja do layout-u
     */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// requestFeature must run before the dialog's content is added, so this is done before
		// super creates the view.
		final Dialog dialog = getDialog();
		if (dialog != null && dialog.getWindow() != null) {
			//całkowicie przeźroczyste okno dialogu
			ProtoHelpers.setWindowBackgroundColor(Color.TRANSPARENT, dialog.getWindow());
			dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		// The keyboard is hidden only if it was enabled for this dialog. The activity is then
		// told to keep it hidden.
		if (showKeyboard && getDialog() != null) {
			InputMethodManager mgr = (InputMethodManager)getDialog().getOwnerActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			mgr.hideSoftInputFromWindow(getDialog().getOwnerActivity().getWindow().getDecorView().getWindowToken(), 0);
		}
		requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onDismiss(dialog);

		//callback dismiss
		if (listener instanceof DocumentItemCallback) {
			((DocumentItemCallback)listener).onCancel(this);
		}
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		//pobierz inflater
		LayoutInflater inflater = requireActivity().getLayoutInflater();
		//wczytaj layout dialogu
		View layout = inflater.inflate(R.layout.dialog_edittext2, null);
		//utwórz nowy alert
		AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());

		AppCompatTextView title = layout.findViewById(R.id.title);
		saveButton = layout.findViewById(R.id.dialog_edittext_save_button);
		cancelButton = layout.findViewById(R.id.dialog_edittext_cancel_button);
		inputEditText = layout.findViewById(R.id.dialog_edittext_edit_text);

		//bind custom view do builder-a
		builder.setView(layout);
		builder.setCancelable(true);
		// The title, text and hint ids must exist in resources. getString throws for a missing id,
		// including the 0 read when a key is absent.
		title.setText(getString(titleTextResId));
		inputEditText.setText(getString(textResId));
		inputEditText.setHint(getString(hintResId));
		if (maxLength > 0) {
			inputEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength)});
		}

		inputEditText.setOnEditorActionListener(new EditorActionListener(3, this));

		saveButton.setOnClickListener(new ButtonClickListener(this, 0));
		cancelButton.setOnClickListener(new ButtonClickListener(this, 1));

		AlertDialog alertDialogWrapper = builder.create();

		//obsługa wyświetlenia dialogu
		alertDialogWrapper.setOnShowListener(new DialogShowListener(this, 2));

		if (isExtended) {
			//ustaw odpowiednie napisy po zmianie sposobu działania dialogu

			if (saveTextResId > 0) {
				saveButton.setText(getString(saveTextResId));
			}

			if (cancelTextResId > 0) {
				cancelButton.setText(getString(cancelTextResId));
			}

			//koryguj typ wejscia textEdit-a o ile podano poprawny InputType
			if (inputType > 0) {
				inputEditText.setInputType(inputType);
			}

			//przycisk czyszczenia

			ImageButton clearButton = layout.findViewById(R.id.dialog_edittext_clear_button);
			clearButton.setVisibility(View.VISIBLE);

			if (alertDialogWrapper.getWindow() != null) {
				// The preference is read only in extended mode with a window present. Otherwise
				// showKeyboard stays false and onDismiss skips the toggle.
				showKeyboard = EnumCodeMappers.getBooleanPreference((TAppInvent) InventApp.app, "AppStart/ShowKeyboard", true);
				inputEditText.setShowSoftInputOnFocus(showKeyboard);
				if (showKeyboard) {
					//zaczekaj aż dialog zostanie otworzony by wywołać dla niego klawiaturę
					alertDialogWrapper.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
				}
				else {
					//zablokuj klawiaturę
					alertDialogWrapper.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				}
			}
			clearButton.setOnClickListener(new ScanClickListener(alertDialogWrapper, 3));
		}

		return alertDialogWrapper;
	}
}
