/*
 * Shows a dialog for editing a discount rate with two decimal places, started from the Decimal
 * given to the constructor. The field accepts only text that fits the rate pattern, and the cancel
 * and accept buttons pass to DiscountRateClickListener of kinds 0 and 1, which get this dialog
 * and, through it, the field and the DispatchHandler.
 */
package pl.com.galnolix.android.inventapp.ui.document;

import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.button.MaterialButton;

import java.util.regex.Pattern;

import pl.com.galnolix.android.inventapp.R;

import unnamed.DispatchHandler;
import unnamed.Decimal;
import unnamed.PatternInputFilter;
import unnamed.ProtoHelpers;
import unnamed.DiscountRateClickListener;

public class DiscountRateDialog extends DialogFragment {

    /**
     * Must be non-null when onCreateDialog runs, because the field's starting text comes from it.
     */
    public Decimal rateProvider;
    /**
     * Final, so only the constructor sets it; it is null when the system re-creates the dialog.
     */
    public final DispatchHandler listener;
    public AppCompatEditText rateField;

    public DiscountRateDialog(DispatchHandler listener,
        Decimal rateProvider) {

        this.listener = listener;
        this.rateProvider = rateProvider;
    }

    /**
     * The system re-creates the dialog through this constructor after a rotation or a restore; the
     * listener and the rate are then missing and onCreate closes the dialog.
     */
    public DiscountRateDialog() {
        this(null, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
            dismiss();
    }

    // dokoncza przygotowanie dialogu
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        Dialog dialog = getDialog();
        if (dialog != null)
            if (dialog.getWindow() != null) {
                // Makes the window background transparent and asks for no title bar; window
                // features must be requested before content is set on the window.
                ProtoHelpers.setWindowBackgroundColor(
                        Color.TRANSPARENT, getDialog().getWindow());
                getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.discount_layout,
                null);

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setCancelable(true);
        builder.setView(dialogView);

        MaterialButton cancelButton =
                dialogView.findViewById(R.id.negativeButton);
        MaterialButton acceptButton =
                dialogView.findViewById(R.id.positiveButton);
        rateField = dialogView.findViewById(R.id.editText);
        PatternInputFilter rateFilter = new PatternInputFilter();
        // Up to two whole digits and an optional dot with up to two decimals: "7", "12.5", "12."
        // and the empty string match, while "123" and "1.234" do not.
        rateFilter.pattern = Pattern.compile("^\\d{0,2}(\\.\\d{0,2})?$");
        rateField.setFilters(new InputFilter[] { rateFilter });
        rateField.setInputType(InputType.TYPE_CLASS_NUMBER |
                InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // The starting text is the rate formatted with scale 2.
        rateField.setText(rateProvider.formatWithScale(2));

        // Listener kind 0 handles cancel and kind 1 handles accept.
        cancelButton.setOnClickListener(new DiscountRateClickListener(
                this, 0));
        acceptButton.setOnClickListener(new DiscountRateClickListener(
                this, 1));

        return builder.create();
    }
}
