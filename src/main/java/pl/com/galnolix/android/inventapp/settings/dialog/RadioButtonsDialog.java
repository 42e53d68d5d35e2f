/*
 * Lets the user choose one of up to four options and stores the choice as an int in shared
 * preferences under preferenceKey. onCreateDialog sets the title and labels the buttons according
 * to the key. It then checks the button whose index (0 to 3) matches the saved value, or
 * defaultValue when nothing is saved. The RadioChoiceListener is attached only after that check is
 * set, so the initial selection is not reported. savePreference writes the id it is given, tells
 * selectionListener and closes the dialog.
 */
package pl.com.galnolix.android.inventapp.settings.dialog;

import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;

import unnamed.DialogResultListener;
import unnamed.InventApp;
import unnamed.ProtoHelpers;
import unnamed.RadioChoiceListener;
import unnamed.UiHelpers;

public class RadioButtonsDialog extends DialogFragment {

    /**
     * Told of each saved value; it may be null, in which case the value is only stored.
     */
    public final DialogResultListener selectionListener;

    public final String preferenceKey;
    public final int titleResId;
    /**
     * Used when the preference has no stored value yet; 0 to 3 selects a button.
     */
    public final int defaultValue;

    public RadioButtonsDialog(int titleResId, String preferenceKey, int defaultValue, DialogResultListener listener)
    {
        this.titleResId = titleResId;
        this.preferenceKey = preferenceKey;
        this.defaultValue = defaultValue;
        selectionListener = listener;
    }

    /**
     * The system re-creates the dialog through this constructor after a rotation or a restore; the
     * key and the listener are then missing and onCreate closes the dialog.
     */
    public RadioButtonsDialog()
    {
        this(0, null, 0, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A restored instance has a null key and no listener, so it is closed.
        if (savedInstanceState != null)
            dismiss();
    }

    /**
     * The id is stored as given, so it must follow the index scheme onCreateDialog reads back: 0
     * for the first button up to 3 for the fourth. commit writes synchronously before the listener
     * is told, so the listener sees the new value in preferences.
     */
    public void savePreference(int id)
    {
        TAppInvent app = (TAppInvent) InventApp.app;
        SharedPreferences.Editor editor = UiHelpers.preferencesEditor(app);
        editor.putInt(preferenceKey, id);
        editor.commit();
        if (selectionListener != null) {
            selectionListener.setValue(this, id);
        }
        dismiss();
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
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        View layout = inflater.inflate(R.layout.dialog_app_settings_radio_button, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());

        TextView titleTextView = layout.findViewById(R.id.dialog_title);
        titleTextView.setText(titleResId);

        RadioButton radioButtonOne = layout.findViewById(R.id.option_radio_one);
        RadioButton radioButtonTwo = layout.findViewById(R.id.option_radio_two);
        RadioButton radioButtonThree = layout.findViewById(R.id.option_radio_three);
        RadioButton radioButtonFour = layout.findViewById(R.id.option_radio_four);
        RadioGroup radioButtonGroup = layout.findViewById(R.id.radio_button_group);

        // Only these four keys get their own labels; for any other key the buttons keep the
        // layout's labels. Only "Basic/SalesPriceEdit" makes the fourth button visible here, so
        // for other keys the visibility of the last buttons comes from the layout.
        switch (preferenceKey) {
            case "Basic/PurchasePriceInput":
                radioButtonOne.setText(R.string.dialog_settings_application_show_fields_item_3);
                radioButtonTwo.setText(R.string.dialog_settings_application_show_fields_item_4);
                break;
            case "Basic/SalesPriceEdit":
                radioButtonOne.setText(R.string.dialog_settings_product_panel_sale_price_edit_nie);
                radioButtonTwo.setText(R.string.dialog_settings_product_panel_sale_price_edit_tak);
                radioButtonThree.setText(R.string.dialog_settings_product_panel_sale_price_edit_autoryzacja);
                radioButtonFour.setText(R.string.dialog_settings_operator_set_permission_ask);
                radioButtonFour.setVisibility(View.VISIBLE);
                break;
            case "Basic/PurchasePriceType":
            // Both keys share the same pair of labels.
            case "Basic/GrossSalesTax":
                radioButtonOne.setText(R.string.dialog_settings_application_show_fields_item_1);
                radioButtonTwo.setText(R.string.dialog_settings_application_show_fields_item_2);
                break;
            case "HidePurchasePrice":
                radioButtonOne.setText(getString(R.string.message_central_fields_no));
                radioButtonTwo.setText(getString(R.string.message_central_fields_yes));
                radioButtonThree.setText(getString(R.string.message_central_fields_yes_catalogue));
                break;
        }

        int savedValue = InventApp.getPrefs().getInt(preferenceKey, defaultValue);

        // For example, with no stored value and defaultValue 1, the second button is checked. A
        // stored value outside 0 to 3 checks no button.
        switch (savedValue) {
            case 0:
                radioButtonOne.setChecked(true);
                break;
            case 1:
                radioButtonTwo.setChecked(true);
                break;
            case 2:
                radioButtonThree.setChecked(true);
                break;
            case 3:
                radioButtonFour.setChecked(true);
        }

        radioButtonGroup.setOnCheckedChangeListener(new RadioChoiceListener(this));

        builder.setView(layout);
        builder.setCancelable(true);
        return builder.create();
    }
}
