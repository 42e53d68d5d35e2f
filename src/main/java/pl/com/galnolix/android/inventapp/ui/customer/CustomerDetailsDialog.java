/*
 * Builds an AlertDialog that shows one customer's details, using a snapshot of the customer,
 * canEdit and canDelete taken in onCreate. onCreateDialog therefore depends on onCreate having run
 * first. Plain fields are copied straight into text views. Customer-only rows and supplier-only
 * rows are revealed by the customer's isCustomer and isSupplier flags, and both sets can appear
 * together. Stored codes for payment form, settlement period and the net/gross settings are turned
 * into string resources. The edit, delete and body clicks go to CustomerDetailsClickListener,
 * keyed by an integer action.
 */
package pl.com.galnolix.android.inventapp.ui.customer;

import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.button.MaterialButton;

import java.util.concurrent.ExecutorService;

import pl.com.galnolix.android.inventapp.R;

import unnamed.CustomerPicker;
import unnamed.Customer;
import unnamed.CustomerDetailsClickListener;
import unnamed.CustomerViewModel;
import unnamed.DocumentUtils;
import unnamed.ProtoHelpers;
import unnamed.StringUtil;
import unnamed.ThreadUtil;
import unnamed.ViewStateHolder;

/**
 * Dialog showing one customer's details. Its state comes from the parent fragment's
 * CustomerViewModel, so it must be shown as a child fragment, or requireParentFragment
 * throws.
 */
public class CustomerDetailsDialog extends DialogFragment {

    /**
     * Taken once in onCreate, so later changes to the view model are not reflected in a dialog
     * that is already built.
     */
    public Customer customer;
    public boolean canEdit;
    public boolean canDelete;
    public CustomerViewModel viewModel;
    public ExecutorService executor = null;
    public CustomerPicker customerSource;

    /**
     * Zdarzenie cyklu życia fragmentu.
     *
     * @param savedInstanceState - zapisany stan.
     */
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ViewStateHolder viewStateHolder = new ViewStateHolder(requireParentFragment());
        viewModel = viewStateHolder.obtainViewModel(CustomerViewModel.class);

        // onCreateDialog dereferences the customer directly, so the view model must hold a
        // customer before this dialog is created.
        customer = (Customer) viewModel.customer.getValue();
        // Boolean.TRUE.equals treats a null LiveData value as false.
        canEdit = Boolean.TRUE.equals(viewModel.canEdit.getValue());
        canDelete = Boolean.TRUE.equals(viewModel.canDelete.getValue());
    }

    /**
     * Zdarzenie cyklu życia fragmentu.
     *
     * @param inflater           - LayoutInflater.
     * @param container          - grupa widoków.
     * @param savedInstanceState - zapisany stan.
     * @return View / Widok tworzonego <code>androidx.fragment.app.Fragment</code>.
     */
    @Override
    public final View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState
    ) {
        // Removes the title and makes the window background transparent before the dialog is
        // shown. Window.requestFeature is only allowed before the window's content is set.
        if (getDialog() != null && getDialog().getWindow() != null) {
            ProtoHelpers.setWindowBackgroundColor(Color.TRANSPARENT, getDialog().getWindow());
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        // The default result is kept. The dialog's content is supplied through setView in
        // onCreateDialog.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Zdarzenie cyklu życia fragmentu.
     */
    @Override
    public final void onStart() {
        super.onStart();

        if (getDialog() != null && getDialog().getWindow() != null) {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving a full-width window whose height
            // fits the content. This is done after super.onStart because DialogFragment shows the
            // dialog there, and showing it applies the default size.
            getDialog().getWindow().setLayout(-1, -2);
        }
    }

    /**
     * Metoda tworząca dialog.
     * <p>
     * Metoda tworzy instancję nowego dialogu.
     * </p>
     *
     * @param savedInstanceState Informacje o poprzednim stanie.
     * @return dialog.
     * @see androidx.fragment.app.DialogFragment#onCreateDialog
     */
    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {

        // Inflated without a parent. The view is then attached to the dialog through setView.
        final View mainView = requireActivity().getLayoutInflater().inflate(
                R.layout.dialog_customer_details, null);

        final AlertDialog.Builder customerDialog = new AlertDialog.Builder(requireActivity());

        final TextView customerName = mainView.findViewById(R.id.customer_name);
        final TextView customerNameHeader = mainView.findViewById(R.id.header_name);
        final TextView nip = mainView.findViewById(R.id.nip);
        final TextView apartmentNo = mainView.findViewById(R.id.apartment_no);
        final TextView house = mainView.findViewById(R.id.house);
        final TextView town = mainView.findViewById(R.id.town);
        final TextView email = mainView.findViewById(R.id.email);
        final TextView commune = mainView.findViewById(R.id.commune);
        final TextView customerTown = mainView.findViewById(R.id.header_town);
        final TextView abbrevName = mainView.findViewById(R.id.abbrev_name);
        final TextView phone = mainView.findViewById(R.id.phone);
        final TextView postalCode = mainView.findViewById(R.id.postal_code);
        final TextView county = mainView.findViewById(R.id.county);
        final TextView street = mainView.findViewById(R.id.street);
        final TextView voivodeship = mainView.findViewById(R.id.voivodeship);
        final TextView defaultPriceLevel = mainView.findViewById(R.id.default_price_level);
        final TextView discount = mainView.findViewById(R.id.discount);
        final TextView defaultPaymentForm = mainView.findViewById(R.id.default_payment_form);
        final TextView settlementPeriod = mainView.findViewById(R.id.settlement_period);

        final TextView purchasePriceOnInvoice = mainView.findViewById(R.id.purchase_price_on_invoice);
        final TextView purchaseAmountOnInvoice = mainView.findViewById(R.id.purchase_amount_on_invoice);

        final TextView saleAmountOnInvoice = mainView.findViewById(R.id.sale_amount_on_invoice);

        final TableRow defaultPriceLevelLay = mainView.findViewById(R.id.default_price_layout);
        final TableRow discountLay = mainView.findViewById(R.id.discount_layout);
        final TableRow defaultPaymentFormLayout = mainView.findViewById(R.id.default_payment_layout);
        final TableRow settlementPeriodLayout = mainView.findViewById(R.id.settlement_period_layout);

        final TableRow purchasePriceOnInvoiceLay = mainView.findViewById(R.id.purchase_price_on_invoice_layout);
        final TableRow purchaseAmountOnInvoiceLay = mainView.findViewById(R.id.purchase_amount_on_invoice_layout);
        final TableRow saleAmountOnInvoiceLay = mainView.findViewById(R.id.sale_amount_on_invoice_layout);

        final LinearLayout editPrefMargin = mainView.findViewById(R.id.edit_pref_margin);
        final MaterialButton editButton = mainView.findViewById(R.id.edit_button);
        final MaterialButton deleteButton = mainView.findViewById(R.id.delete_button);

        // The name and the town each fill two views: the header and the detail row.
        customerName.setText(customer.name);
        customerNameHeader.setText(customer.name);
        abbrevName.setText(customer.abbrevName);
        nip.setText(customer.nip);
        apartmentNo.setText(customer.apartmentNo);

        house.setText(customer.house);
        town.setText(customer.town);
        email.setText(customer.email);
        commune.setText(customer.commune);
        customerTown.setText(customer.town);
        phone.setText(customer.phone);

        postalCode.setText(customer.postalCode);
        county.setText(customer.county);
        street.setText(customer.street);
        voivodeship.setText(customer.voivodeship);

        // Rows that stay hidden unless the customer flag is set.
        if (customer.isCustomer) {
            defaultPriceLevelLay.setVisibility(View.VISIBLE);
            discountLay.setVisibility(View.VISIBLE);
            defaultPaymentFormLayout.setVisibility(View.VISIBLE);
            settlementPeriodLayout.setVisibility(View.VISIBLE);
            saleAmountOnInvoiceLay.setVisibility(View.VISIBLE);

            // getVatRateResId returns a string resource id, which setText resolves.
            defaultPriceLevel.setText(DocumentUtils.getVatRateResId(customer.defaultPriceLevel));
            discount.setText(customer.discountRate.format(2) + "%");

            if (customer != null) {
                final int defaultPaymentFormId = customer.defaultPaymentForm;

                // Entries 1..5 are stored as codes 0..4 and entry 6 as -1; an unknown code selects entry 6.
                int selectedPaymentFormId = 6;
                // Any value from enumValues outside 1..6 reaches the default branch and throws
                // NullPointerException. Example: a stored code of 2 matches entry 3, so
                // selectedPaymentFormId becomes 3. A stored code of 7 matches nothing and leaves
                // 6.
                for (final int paymentFormId : StringUtil.enumValues(6)) {

                    final int paymentFormOrd;
                    switch (paymentFormId) {
                        case 1:
                            paymentFormOrd = 0;
                            break;
                        case 2:
                            paymentFormOrd = 1;
                            break;
                        case 3:
                            paymentFormOrd = 2;
                            break;
                        case 4:
                            paymentFormOrd = 3;
                            break;
                        case 5:
                            paymentFormOrd = 4;
                            break;
                        case 6:
                            paymentFormOrd = -1;
                            break;
                        default:
                            throw new NullPointerException();
                    }

                    if (paymentFormOrd == defaultPaymentFormId) {
                        selectedPaymentFormId = paymentFormId;
                        break;
                    }
                }

                int paymentFormResId;
                // Only ordinals 1 to 5 have their own text. Any other ordinal falls through to the
                // cash string.
                switch (StringUtil.ordinalOf(selectedPaymentFormId)) {
                    case 1:
                        paymentFormResId = R.string.payment_form_transfer;
                        break;
                    case 2:
                        paymentFormResId = R.string.payment_form_trade_credit;
                        break;
                    case 3:
                        paymentFormResId = R.string.payment_form_card;
                        break;
                    case 4:
                        paymentFormResId = R.string.payment_form_other;
                        break;
                    case 5:
                        paymentFormResId = R.string.payment_form_none;
                        break;
                    default:
                        paymentFormResId = R.string.payment_form_cash;
                        break;
                }
                defaultPaymentForm.setText(paymentFormResId);

                // The stored text is split on ";". The first part chooses the unit, and the second
                // part is placed before it. Example: "1;14" gives "14 " followed by the days
                // suffix, and "2;3" gives "3 " followed by the months abbreviation. A first part
                // of "0" shows only the immediate text. Any other first part keeps just the second
                // part and a trailing space. A null value or fewer than two parts leaves the text
                // empty.
                String settlementDateText = "";
                final String defaultPeriod = customer.settlementPeriod;

                if (defaultPeriod != null) {
                    final String[] splittedValue = ThreadUtil.split(defaultPeriod, ";");
                    if (splittedValue.length >= 2) {
                        settlementDateText = StringUtil.concat(new StringBuilder(), splittedValue[1], " ");
                        switch (splittedValue[0]) {
                            case ("0"):
                                settlementDateText = getString(R.string.payment_term_immediate);
                                break;
                            case ("1"):
                                settlementDateText = StringUtil.builderOf(settlementDateText).append(getString(R.string.settlement_days_suffix)).toString();
                                break;
                            case ("2"):
                                settlementDateText = StringUtil.builderOf(settlementDateText).append(getString(R.string.settlement_period_months_abbrev)).toString();
                                break;
                        }
                    }
                }
                settlementPeriod.setText(settlementDateText);

                // The stored int is compared with the ordinal of each of the three entries. If
                // nothing matches, entry 3 stays selected. Ordinal 0 shows net, 1 shows gross, and
                // any other ordinal shows unspecified.
                final int customerSaleAmountOnInvoice = customer.customerSaleAmountOnInvoice;

                int selectedSaleAmountId = 3;
                for (final int customerSaleAmountOnInvoiceId : StringUtil.enumValues(3)) {
                    if (StringUtil.ordinalOf(customerSaleAmountOnInvoiceId) == customerSaleAmountOnInvoice) {
                        selectedSaleAmountId = customerSaleAmountOnInvoiceId;
                        break;
                    }
                }
                int customerSaleAmountOnInvoiceResId;
                switch (StringUtil.ordinalOf(selectedSaleAmountId)) {
                    case 0:
                        customerSaleAmountOnInvoiceResId = R.string.amount_type_net;
                        break;
                    case 1:
                        customerSaleAmountOnInvoiceResId = R.string.amount_type_gross;
                        break;
                    default:
                        customerSaleAmountOnInvoiceResId = R.string.invoice_price_unspecified;
                        break;
                }
                saleAmountOnInvoice.setText(customerSaleAmountOnInvoiceResId);
            }
        }

        // Checked on its own, not as an else branch, so a customer who is also a supplier shows
        // both groups of rows.
        if (customer.isSupplier) {
            purchasePriceOnInvoiceLay.setVisibility(View.VISIBLE);
            purchaseAmountOnInvoiceLay.setVisibility(View.VISIBLE);

            if (customer != null) {
                {
                    // Same lookup as the sale amount. The net and gross texts here are the
                    // invoice_price strings, while the amount rows use the amount_type strings.
                    final int supplierPurchasePriceOnInvoice = customer.supplierPurchasePriceOnInvoice;

                    int selectedPurchasePriceId = 3;
                    for (final int supplierPurchasePriceOnInvoiceId : StringUtil.enumValues(3)) {
                        if (StringUtil.ordinalOf(supplierPurchasePriceOnInvoiceId) == supplierPurchasePriceOnInvoice) {
                            selectedPurchasePriceId = supplierPurchasePriceOnInvoiceId;
                            break;
                        }
                    }
                    int supplierPurchasePriceOnInvoiceResId;
                    switch (StringUtil.ordinalOf(selectedPurchasePriceId)) {
                        case 0:
                            supplierPurchasePriceOnInvoiceResId = R.string.invoice_price_net;
                            break;
                        case 1:
                            supplierPurchasePriceOnInvoiceResId = R.string.invoice_price_gross;
                            break;
                        default:
                            supplierPurchasePriceOnInvoiceResId = R.string.invoice_price_unspecified;
                            break;
                    }

                    purchasePriceOnInvoice.setText(supplierPurchasePriceOnInvoiceResId);
                }
                {
                    // Same three-entry lookup, showing the amount_type strings. A stored value
                    // that matches nothing falls back to the shared unspecified text.
                    final int supplierPurchaseAmountOnInvoice = customer.supplierPurchaseAmountOnInvoice;

                    int selectedPurchaseAmountId = 3;
                    for (final int supplierPurchaseAmountOnInvoiceId : StringUtil.enumValues(3)) {
                        if (StringUtil.ordinalOf(supplierPurchaseAmountOnInvoiceId) == supplierPurchaseAmountOnInvoice) {
                            selectedPurchaseAmountId = supplierPurchaseAmountOnInvoiceId;
                            break;
                        }
                    }
                    int supplierPurchaseAmountOnInvoiceResId;
                    switch (StringUtil.ordinalOf(selectedPurchaseAmountId)) {
                        case 0:
                            supplierPurchaseAmountOnInvoiceResId = R.string.amount_type_net;
                            break;
                        case 1:
                            supplierPurchaseAmountOnInvoiceResId = R.string.amount_type_gross;
                            break;
                        default:
                            supplierPurchaseAmountOnInvoiceResId = R.string.invoice_price_unspecified;
                            break;
                    }

                    purchaseAmountOnInvoice.setText(supplierPurchaseAmountOnInvoiceResId);
                }
            }
        }

        // When editing is not allowed, the edit button is hidden together with its margin.
        if (canEdit) {
            editButton.setOnClickListener(new CustomerDetailsClickListener(this, 0));
        } else {
            editButton.setEnabled(false);
            editButton.setVisibility(View.GONE);
            editPrefMargin.setVisibility(View.GONE);
        }

        // This runs after the edit block, so when deleting is allowed the margin ends up visible
        // even if the edit block hid it.
        if (canDelete) {
            editPrefMargin.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setOnClickListener(new CustomerDetailsClickListener(this, 1));
        }

        customerDialog.setCancelable(true);
        customerDialog.setView(mainView);
        // A click on the dialog body goes to the same listener class with action code 2.
        mainView.setOnClickListener(new CustomerDetailsClickListener(this, 2));

        // Only created here. DialogFragment shows it during onStart.
        return customerDialog.create();
    }
}
