/*
 * Shows a dialog for entering the quantity of one document item and writes the entered amount back
 * to that item. onCreateDialog looks up every widget and stores it in a field. It fills the
 * read-only product details, seeds the quantity input, and attaches a positive button, a negative
 * button and, unless hasWarning is set, a neutral button. confirmQuantity later scales the typed
 * number by selectedUnit and, with autoSave, combines it with the item's existing quantity. It
 * then posts event 1 with the item once the limit and print checks let it through. The static
 * describeItem supplies the unit name for the stock label.
 */
package pl.com.galnolix.android.inventapp.ui.document;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TableRow;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.document.itemdialog.BaseDocumentItemDialog;

import unnamed.DataException2;
import unnamed.FocusChangeListener;
import unnamed.BitmapPrintFactory;
import unnamed.DialogClickListener;
import unnamed.DialogShowListener;
import unnamed.InventApp;
import unnamed.ViewUtilsApi19Helper;
import unnamed.Product;
import unnamed.MathUtil;
import unnamed.ClickListener2;
import unnamed.RasterEncoder;
import unnamed.Decimal;
import unnamed.MoneyConstants;

public class DocumentCompletionNetItemAddDialog extends BaseDocumentItemDialog {
    /**
     * Returns the name of the unit with id unitId, or "-" when the database lookup throws
     * DataException2. That failure is logged as a warning and not rethrown. Exceptions of other
     * types reach the caller, so onCreateDialog wraps its call in its own try.
     */
    public static String describeItem(Integer unitId) {
        String unitName = "-";
        try {
            unitName = ((TAppInvent) InventApp.app).database.getUnitNames(true, true).findById(unitId).name;
        } catch (DataException2 e) {
            InventApp.logger.log(Level.WARNING, InventApp.app.getApplicationContext().getString(R.string.warning_message_DocumentCompletionNetItemAddDialog_unit), e);
        }
        return unitName;
    }

    public AppCompatTextView extraLabel;
    public AppCompatEditText codeInput;
    public AppCompatEditText quantityInput;
    public TableRow extraRow;
    public AppCompatTextView hintLabel;
    public ImageButton scanButton;
    public AppCompatTextView titleText;
    public int itemType;
    public TableRow priceRow;
    /**
     * Set in onCreateDialog from the value written into quantityInput; the no-argument constructor
     * starts it at 1.
     */
    public Decimal quantity;
    public AppCompatTextView valueLabel;
    public AppCompatTextView nameLabel;
    public TableRow valueRow;
    public AppCompatTextView stockLabel;
    public TableRow stockRow;

    public AppCompatTextView unitLabel;
    public AppCompatTextView totalLabel;
    /**
     * Product whose price1 and purchaseNetPrice fill the price labels. onCreateDialog always reads
     * purchaseNetPrice, so this must be assigned before the dialog is created.
     */
    public Product settings;

    public DocumentCompletionNetItemAddDialog() {
        quantity = new Decimal(1);
    }

    /**
     * Leaves quantity null until onCreateDialog assigns it.
     */
    public DocumentCompletionNetItemAddDialog(int i) {
    }

    @Override
    public final AppCompatEditText[] getEditTexts() {
        // Only the quantity field is reported as editable; codeInput is locked read-only in
        // onCreateDialog.
        return new AppCompatEditText[]{quantityInput};
    }

    @Override
    public final ImageButton getConfirmButton() {
        return scanButton;
    }

    /**
     * Example: input 2 with selectedUnit 12 gives 24, which autoSave then combines via add2 with
     * the stored quantity. documentItem.quantity is overwritten before the checks run. If
     * checkQuantityLimit rejects the value or showPrintError returns true, no event is posted.
     * When MathUtil.isNotEmpty rejects the field, the item is posted unchanged.
     */
    public final void confirmQuantity() {
        Decimal dcQuantity;

        if (MathUtil.isNotEmpty(quantityInput)) {
            dcQuantity = MoneyConstants.parse(quantityInput.getText().toString()).multiply(selectedUnit);
            if (autoSave)
                dcQuantity = dcQuantity.add2(documentItem.quantity);
            documentItem.quantity = dcQuantity;
            if (ViewUtilsApi19Helper.checkQuantityLimit(this, dcQuantity, lastId)) {
                // check document type
                int docType = (pageIndex == 2 || pageIndex == 4) && dcQuantity.isZero() ? 2 : 1;
                if (!BitmapPrintFactory.showPrintError(this, docType)) {
                    postEvent(1, documentItem);
                }
            }
        } else
            postEvent(1, documentItem);
    }

    @Override
    public final Dialog onCreateDialog(Bundle state) {
        final LayoutInflater layoutInflater = requireActivity().getLayoutInflater();
        final View view = layoutInflater.inflate(R.layout.dialog_document_item_new_net, null);
        Product settings = this.settings;
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        titleText = view.findViewById(R.id.titleText);
        totalLabel = view.findViewById(R.id.totalLabel);
        valueRow = view.findViewById(R.id.valueRow);
        valueLabel = view.findViewById(R.id.valueLabel);
        priceRow = view.findViewById(R.id.priceRow);
        unitLabel = view.findViewById(R.id.unitLabel);
        stockLabel = view.findViewById(R.id.stockLabel);
        nameLabel = view.findViewById(R.id.nameLabel);
        codeInput = view.findViewById(R.id.code_im1);
        stockRow = view.findViewById(R.id.stockRow);
        extraRow = view.findViewById(R.id.extraRow);
        extraLabel = view.findViewById(R.id.extraLabel);
        quantityInput = view.findViewById(R.id.quantity_im1);
        hintLabel = view.findViewById(R.id.hintLabel);
        scanButton = view.findViewById(R.id.scanButton);

        // The base-class helpers run only after all findViewById calls, because they and the later
        // bind calls take the views stored above.
        loadInstanceId();
        setupNumericInput(quantityInput);
        bindInfo(view, titleText);
        if (saveRequested) {
            valueLabel.setText(" " + settings.price1.format("0.00"));
            priceRow.setVisibility((View.VISIBLE));
        }
        // The value row is hidden for every counter other than 1.
        if (counter != 1)
            valueRow.setVisibility(View.GONE);

        nameLabel.setText(getString(pl.com.galnolix.android.inventapp.R.string.product) + " ");
        String location = documentItem.product.location;
        // A null location is shown as empty text. The field is then disabled, made unfocusable and
        // drawn transparent in the read-only colour, so it reads as a label.
        codeInput.setText(location == null ? "" : location);
        codeInput.setEnabled(false);
        codeInput.setFocusable(false);
        codeInput.setFocusableInTouchMode(false);
        codeInput.setBackgroundResource(android.R.color.transparent);
        codeInput.setTextColor(ContextCompat.getColor(requireContext(), R.color.read_only_field_text));
        stockRow.setVisibility(View.VISIBLE);

        bindDocumentKey(unitLabel);
        // with auto-save the input starts from the item's last quantity (base unit only) or 1
        Decimal quantity;
        if (autoSave) {
            // Example: with autoSave, editable and selectedUnit equal to 1, the field starts at
            // lastQuantity; with selectedUnit 12 or a non-editable item it starts at 1.
            if (editable && selectedUnit.compareTo(MoneyConstants.ONE) == 0) {
                quantity = new Decimal(documentItem.lastQuantity);
            } else {
                quantity = new Decimal(1);
            }
        } else {
            // Without autoSave the stored quantity is shown after safeDivide by selectedUnit, with
            // hasWarning passed along.
            quantity = RasterEncoder.safeDivide(documentItem.quantity, selectedUnit, hasWarning);
        }
        quantityInput.setText(quantity.formatWithScale(3));
        this.quantity = new Decimal(quantity);

        // Both summary lookups below are wrapped so that a failure only logs its message and
        // leaves the label as it was, while the dialog is still built.
        try {
            bindQuantityText(hintLabel, unitLabel, sumQuantities(((TAppInvent) InventApp.app).currentDocument.getItems()), autoSave);
        } catch (Exception e) {
            InventApp.logger.logMessage(Level.WARNING, e.getMessage());
        }

        try {
            stockLabel.setText("[" + describeItem(documentItem.product.unitNameId) + "]");
        } catch (Exception e) {
            InventApp.logger.logMessage(Level.WARNING, e.getMessage());
        }
        quantityInput.setOnFocusChangeListener(new FocusChangeListener(1, this));
        // purchaseNetPrice is written unconditionally, unlike price1, which appears only with
        // saveRequested.
        totalLabel.setText(" " + settings.purchaseNetPrice.format("0.00"));
        bindCounterRow(extraRow, extraLabel);

        builder.setView(view);
        builder.setPositiveButton(R.string.button_ok, new DialogClickListener(this, 0));
        builder.setNegativeButton(R.string.button_cancel, new DialogClickListener(this, 1));
        // The neutral button is added only when hasWarning is false, so a dialog with a warning
        // offers just the positive and negative buttons.
        if (!hasWarning) {
            DialogClickListener leaveListener = new DialogClickListener(this, 2);
            builder.setNeutralButton(R.string.button_leave, leaveListener);
        }
        // Cancelling by back or an outside touch goes to ClickListener2, not to the negative
        // button's listener.
        builder.setOnCancelListener(new ClickListener2(2, this));
        final AlertDialog dialog = builder.create();
        // The show listener is attached after create() because it is given the built dialog
        // instance.
        dialog.setOnShowListener(new DialogShowListener(this, dialog, 0));
        setupWindow(dialog);
        return dialog;
    }

    @Override
    public final int getDialogType() {
        return itemType;
    }
}
