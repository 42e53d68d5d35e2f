/*
 * Shows a read-only summary of a new product before it is saved, with OK and cancel buttons.
 * onAttach fetches a ResettableViewModel through a ViewStateHolder built on the host activity.
 * onCreateDialog reads a ProductData from its deviceState to fill the text views, and works out
 * the margin from the sell price, purchase price and VAT rate. onCreateView then gives the dialog
 * window its background drawable and removes the title. The view model has to be in place before
 * the dialog is built, and the fragment lifecycle ensures this because it attaches the fragment
 * before it creates the dialog.
 */
package pl.com.galnolix.android.inventapp.ui.product.newproduct;

import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import java.math.BigDecimal;

import unnamed.DialogKeyListener;
import unnamed.Decimal;
import unnamed.InventApp;
import unnamed.MoneyConstants;
import unnamed.ProductData;
import unnamed.ResettableViewModel;
import unnamed.SummaryDialogClickListener;
import unnamed.ViewStateHolder;
import pl.com.galnolix.android.inventapp.R;

public class NewProductSummaryDialog extends DialogFragment {
    /**
     * Filled in onAttach and read in onCreateDialog, so it is set by the time the dialog is built.
     */
    public ResettableViewModel viewModel;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Obtained through the host activity rather than through this fragment; the dialog only
        // reads from it.
        viewModel = new ViewStateHolder(requireActivity())
                .obtainViewModel(ResettableViewModel.class);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        // Inflated with a null parent because AlertDialog.Builder.setView attaches it later, so
        // layout params on the XML root are not applied.
        View dialogView = inflater.inflate(R.layout.dialog_new_product_summary, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());

        AppCompatTextView name = dialogView.findViewById(2131362832);
        AppCompatTextView code = dialogView.findViewById(2131362856);
        AppCompatTextView barcode = dialogView.findViewById(R.id.text_new_product_barcode);
        AppCompatTextView packageType = dialogView.findViewById(R.id.text_new_product_package_type);
        AppCompatTextView unit = dialogView.findViewById(R.id.text_new_product_unit);
        AppCompatTextView vatRate = dialogView.findViewById(R.id.text_new_product_vat_rate);
        AppCompatTextView assortment = dialogView.findViewById(R.id.text_new_product_assortment);
        AppCompatTextView purchasePrice = dialogView.findViewById(2131362859);
        AppCompatTextView margin = dialogView.findViewById(R.id.text_new_product_margin);
        AppCompatTextView sellPrice = dialogView.findViewById(R.id.text_new_product_sell_price);
        AppCompatButton btnOk = dialogView.findViewById(R.id.button_new_product_ok);
        AppCompatButton btnCancel = dialogView.findViewById(R.id.button_new_product_cancel);

        // The cast assumes deviceState holds a ProductData. When the value is null, every text
        // view keeps what the layout gives it and only the buttons get their listeners.
        ProductData productData = (ProductData) viewModel.deviceState.getValue();

        if (productData != null) {
            name.setText(productData.name);
            code.setText(productData.code);
            barcode.setText(productData.barcode);

            // Each lookup field is optional, and a null one leaves its view untouched instead of
            // showing an empty label.
            if (productData.type != null) {
                packageType.setText(productData.type.label);
            }

            if (productData.unit != null) {
                unit.setText(productData.unit.name);
            }

            if (productData.vatRate != null) {
                // Formatted with scale 0 and a percent sign appended, so a rate of 23 reads 23%.
                vatRate.setText(productData.vatRate.percent.formatWithScale(0) + "%");
            }

            if (productData.group != null) {
                assortment.setText(productData.group.name);
            }

            if (productData.purchasePrice != null) {
                purchasePrice.setText(productData.purchasePrice.format("0.00"));
            }

            // Stays empty unless both prices are positive and a VAT rate is set. The positive
            // purchase price keeps the second divisor non-zero, and setting the empty string
            // clears any margin left in the view.
            String marginVal = "";
            if (productData.sellPrice != null && productData.sellPrice.isPositive() &&
                    productData.purchasePrice != null && productData.purchasePrice.isPositive() &&
                    productData.vatRate != null) {
                // Margin in percent, the markup the form adds to the net purchase price (the sell
                // price is gross: purchase × (1 + margin) × (1 + VAT), NewProductRefreshTask): the
                // sell price is taken net of VAT at scale 2, divided by the purchase price at scale
                // 4, then 1 is subtracted and the result multiplied by 100. Example: sell 123.00 at
                // 23% gives 123 / 1.23 = 100.00. Against a purchase price of 80.00 that is 1.2500,
                // and (1.2500 - 1) × 100 shows 25.00.
                marginVal = new Decimal(productData.sellPrice
                        .divide(MoneyConstants.valueOf(1 + (productData.vatRate.percent.value.doubleValue() / 100)),
                                2,
                                5)
                        .divide(productData.purchasePrice,
                                4,
                                5)
                        .value
                        .add(new BigDecimal(-1)
                                .add(BigDecimal.ZERO))
                        .add(BigDecimal.ZERO)
                        .multiply(new BigDecimal(100)
                                .add(BigDecimal.ZERO)))
                        .formatWithScale(2);
            }
            margin.setText(marginVal);

            if (productData.sellPrice != null) {
                sellPrice.setText(productData.sellPrice.format("0.00"));
            }
        }

        builder.setView(dialogView);
        builder.setCancelable(true);

        // Both buttons use SummaryDialogClickListener with this dialog and differ only in the
        // number passed to it.
        btnOk.setOnClickListener(new SummaryDialogClickListener(this,
                0));

        btnCancel.setOnClickListener(new SummaryDialogClickListener(this,
                1));

        Dialog dialog = builder.create();
        // Key events on the dialog go to DialogKeyListener, which is handed the OK button.
        dialog.setOnKeyListener(new DialogKeyListener(0, btnOk));
        return dialog;
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // getDialog() is non-null here only when the fragment is shown as a dialog. The background
        // and the no-title feature are set before super.onCreateView because Android accepts
        // requestFeature only before the window's content is added.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(InventApp.app.getApplicationContext().getDrawable(R.drawable.bg_new_product_summary_dialog));
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
