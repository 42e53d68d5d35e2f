/*
 * Edits an existing document line whose value is priced net, reusing the add dialog's fields and
 * controller. onCreateDialog first asks whether the current document needs completion, and that
 * closing mode decides the layout. In closing mode the quantity field is prefilled and limited;
 * otherwise the line's texts and a net or gross value are shown. The buttons depend on
 * itemEditable, priceEditable and closing mode. The net and gross amounts are computed from the
 * discounted line price and baseQuantity, and a lot profile may be loaded in the background.
 * confirmQuantity writes the entered quantity to the line and posts event 1, unless the quantity
 * is over lastId.
 */
package pl.com.galnolix.android.inventapp.ui.document;

import android.view.WindowManager;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import unnamed.InventApp;

import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Objects;

import java.math.BigDecimal;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;

import unnamed.ButtonListener;
import unnamed.CallbackDispatcher;
import unnamed.GrossItemEditCancelListener;
import unnamed.DocumentType;
import unnamed.DocumentUtils;
import unnamed.DocumentContext;
import unnamed.IntObserver;
import unnamed.LotControlProfile;
import unnamed.MathUtil;
import unnamed.Decimal;
import unnamed.MoneyConstants;
import unnamed.NetItemAddController;
import unnamed.PatternInputFilter;
import unnamed.DialogShowListener;

public class DocumentNetItemEditDialog extends DocumentNetItemAddDialog {

    /** Opens the lot positions of the line; shown once the lot profile offers lot entry. */
    public android.widget.ImageButton lotButton;

    /**
     * Works with itemEditable and closing mode to pick the button set; in closing mode the
     * quantity field stays editable only when both flags are true.
     */
    public final boolean priceEditable;
    /**
     * When false, this class adds no buttons, hasNoChanges returns false, and outside closing mode
     * every entry field is disabled.
     */
    public final boolean itemEditable;

    @Override
    public final int getDialogType() {
        return 6;
    }

    @Override
    public final void submit() {
        // Posts the line as it stands, with the same event code that confirmQuantity uses when it
        // accepts a quantity.
        postEvent(1, documentItem);
    }

    @Override
    public final boolean hasNoChanges() {
        // True only for an editable line that has not been changed; a read-only line always yields
        // false.
        return itemEditable && !itemChanged;
    }

    @Override
    public final void notifyCancel() {
    }

    public final void updateAmounts() {
        // The quantity entry is parsed with MoneyConstants.ONE passed as the fallback value.
        Decimal quantity = MathUtil.parseDecimal(grossPriceEdit, MoneyConstants.ONE);
        // If the entry differs from baseQuantity in gross mode, baseQuantity is refreshed from the
        // controller's own input, not from the parsed value.
        if (quantity.compareTo(baseQuantity) != 0) {
            NetItemAddController controller = netController;
            if (controller.useGross) {
                baseQuantity = controller.readInput();
            }
        }
        // Example: an entry of 4 with a unit of 12 gives 48; under autoSave, a stored lastQuantity
        // of 6 makes it 54.
        Decimal total = quantity.multiply(selectedUnit);
        if (autoSave) {
            total = total.add(documentItem.lastQuantity);
        }
        updateTotals(quantity, total);
        // Besides setting the label, this also overwrites controller.netAmount with the new value.
        updateNetValue(total);
    }

    /** Shows the resulting quantity (entry times unit, with the stored quantity under autoSave). */
    public final void updateTotals(Decimal quantity, Decimal total) {
        quantityLabel.setText(total.format(3));
    }

    /** The net value of the total quantity at the item's net price. */
    public final void updateNetValue(Decimal total) {
        NetItemAddController controller = netController;
        // Example: a net price of 2.50 times a total of 48 gives 120.00, which is kept on the
        // controller and shown with two decimals.
        controller.netAmount = controller.netPrice.multiply(total);
        netLabelText.setText(controller.netAmount.format("0.00"));
    }

    /** Confirms the item as entered (the quantity field decides, as confirmQuantity). */
    public final void confirmItem() {
        confirmQuantity();
    }

    /**
     * If the quantity field is empty, the line is posted unchanged. Otherwise the entry is scaled
     * by the unit, added to the quantity already held when autoSave is on, written to the line and
     * checked against lastId.
     */
    public final void confirmQuantity() {
        if (!MathUtil.isNotEmpty(amountText))
            postEvent(1, documentItem);
        else {
            Editable text = amountText.getText();
            Objects.requireNonNull(text);
            // Example: an entry of 3 with a unit of 6 gives 18; with 5 already held under
            // autoSave, 23 is saved.
            Decimal newQuantity = MoneyConstants.parse(text.toString()).multiply(selectedUnit);
            // The held quantity may be null, and then the new quantity is saved on its own.
            Decimal currentQuantity = ((TAppInvent)InventApp.app).documentState.findQuantity(documentItem.itemKey);
            Decimal toSave = newQuantity;
            if (autoSave && currentQuantity != null)
                toSave = newQuantity.add(currentQuantity);
            // The line is updated before the limit check, so a refused value still stays on
            // documentItem.
            documentItem.quantity = toSave;
            // The full value, fraction included, is compared with lastId, so 10.5 against lastId
            // 10 is refused. A larger value only shows the warning and posts nothing.
            if (documentItem.quantity.value.compareTo(BigDecimal.valueOf(lastId)) > 0)
                TAppInvent.notifier.showMessageText(getActivity(), InventApp.app.getApplicationContext().getString(R.string.title_quantity_too_large), InventApp.app.getApplicationContext().getString(R.string.error_quantity_too_large));
            else
                postEvent(1, documentItem);
        }
    }

    public DocumentNetItemEditDialog(
            DocumentContext p_documentItem, 
            DocumentType p_docType,
            boolean p_autoFilledQuantity,
            boolean p_priceEditable,
            boolean p_lotEnabled,
            boolean p_itemEditable,
            boolean p_isCloseDocument,
            LotControlProfile p_lotControlProfile,
            int p_lastId) {
        // The superclass takes lotEnabled before autoFilledQuantity, which is the reverse of the
        // order in this signature.
        super(
                p_documentItem,
                p_docType,
                p_lotEnabled,
                p_autoFilledQuantity,
                p_isCloseDocument,
                p_lotControlProfile,
                p_lastId);
        priceEditable = p_priceEditable;
        itemEditable = p_itemEditable;
    }

    /**
     * The system re-creates the dialog through this constructor after a rotation or a restore; the
     * line and its settings are then missing and onCreate closes the dialog. The superclass's
     * other constructor reads the line, so its no-argument one is used.
     */
    public DocumentNetItemEditDialog() {
        priceEditable = false;
        itemEditable = false;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Puts focus on the quantity field each time the dialog starts, after the superclass has
        // set the dialog up.
        grossPriceEdit.requestFocus();
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // If the document cannot be checked, the failure is only logged and the dialog opens in
        // the normal edit layout.
        boolean closeDocument = false;
        try {
            closeDocument = DocumentUtils.isCompletionRequired(
                ((TAppInvent)InventApp.app).getCurrentDocument()
            );
        } catch(Exception ex){
            InventApp.logger.log(Level.WARNING, ex.getMessage());
        }

        LayoutInflater inflater = requireActivity().getLayoutInflater();

        View rootView = inflater.inflate(R.layout.dialog_document_item_net, null);

        final AlertDialog.Builder builder = buildDialog(rootView);

        if (lotEnabled)
            lotRow.setVisibility(View.VISIBLE);

        // An editable line in closing mode with an editable price gets OK and No. An unchanged
        // editable line outside closing mode also gets a finish button. Any other case gets no
        // buttons here.
        if (itemEditable) {
            if (priceEditable && closeDocument) {
                builder.setPositiveButton(R.string.button_item_edit_ok, new ButtonListener(this, 0));
                builder.setNegativeButton(R.string.button_item_edit_no, new ButtonListener(this, 1));
                builder.setOnCancelListener(new GrossItemEditCancelListener(this, 0));
            }
            else if (!closeDocument && !itemChanged) {
                builder.setPositiveButton(R.string.button_item_edit_ok, new ButtonListener(this, 2));
                builder.setNegativeButton(R.string.button_item_edit_no, new ButtonListener(this, 3));
                ButtonListener neutralListener = new ButtonListener(this, 4);
                builder.setNeutralButton(R.string.button_finish, neutralListener);
                builder.setOnCancelListener(new GrossItemEditCancelListener(this, 1));
            }
        }

        AppCompatTextView lotHint = rootView.findViewById(R.id.itemLotHint);
        lotButton = rootView.findViewById(R.id.itemLotButton);

        Decimal price = documentItem.price;
        // No (or a zero) unit override is the base unit (1), as bindDocumentKey normalises it.
        selectedUnit = documentItem.priceOverride != null && !documentItem.priceOverride.isZero() ? documentItem.priceOverride : MoneyConstants.ONE;
        NetItemAddController controller = netController;
        Decimal quantity = baseQuantity;
        // The net unit price is the line price after the document discount; it is stored on the
        // controller, where updateNetValue reads it.
        Decimal unitPrice = controller.netPrice = DocumentUtils.applyDiscount(price, controller.document.discount);
        BigDecimal zero = BigDecimal.ZERO;
        BigDecimal netPrice = unitPrice.toBigDecimal().add(zero);
        // Adding BigDecimal.ZERO leaves the value as it is. Example: a discounted price of 8.00
        // and a baseQuantity of 3 give a netAmount of 24.00.
        controller.netAmount = new Decimal(netPrice.multiply(quantity.toBigDecimal()));
        // The gross price is computed from the same discounted net price, so here it equals
        // netAmount; grossAmount holds the quantity.
        BigDecimal grossPrice = controller.netPrice.toBigDecimal().add(zero);
        controller.grossPrice = new Decimal(grossPrice.multiply(quantity.toBigDecimal()));
        controller.grossAmount = new Decimal(quantity);

        // In closing mode, lookup and info are hidden, the source quantity field is read-only, and
        // the hint shows the quantity still held.
        if (closeDocument) {
            priceLimitText.setText(" " + documentItem.price.format("0.00"));
            searchButton.setEnabled(false);
            searchButton.setVisibility(View.GONE);
            infoButton.setVisibility(View.GONE);
            lotHint.setVisibility(View.VISIBLE);
            grossPriceEdit.setEnabled(false);
            grossPriceEdit.setBackgroundResource(android.R.color.transparent);
            grossPriceEdit.setTextColor(getResources().getColor(R.color.read_only_field_text));
            // The held quantity serves both as the hint and as the default entry when autoSave is
            // off.
            Decimal quantityLimit = ((TAppInvent)InventApp.app).documentState.findQuantity(documentItem.itemKey);
            if (quantityLimit != null)
                lotHint.setText(InventApp.app.getApplicationContext().getString(R.string.label_available_quantity, quantityLimit.format(3)));

            // Prefill order: under autoSave, the stored lastQuantity when editable, otherwise 1;
            // without autoSave, the held quantity, otherwise blank.
            if (autoSave) {
                if (editable)
                    amountText.setText(documentItem.lastQuantity.format(3));
                else
                    amountText.setText(new Decimal(1).format(0));
            }
            else if (quantityLimit != null)
                amountText.setText(quantityLimit.format(3));
            else
                amountText.setText("");

            amountText.setEnabled(true);
            // setFilters replaces any filters the field already had.
            amountText.setFilters(new InputFilter[]{new PatternInputFilter(99, 3)});

            // A unit other than 1 is shown with its size; the base unit uses the plain unit label.
            if (selectedUnit != null && !selectedUnit.equals(MoneyConstants.ONE))
                unitText.setText(InventApp.app.getApplicationContext().getString(R.string.label_item_unit_format, selectedUnit.format(3)));
            else
                unitText.setText(InventApp.app.getApplicationContext().getString(R.string.label_item_unit));

            unitRow.setVisibility(View.VISIBLE);
            unitText.setEnabled(false);
            // The lot row is hidden in closing mode, even if lotEnabled made it visible earlier.
            lotRow.setVisibility(View.GONE);
            setFieldsVisible(closing, itemChanged);

            // This runs last, so it overrides the enable above.
            if (!priceEditable || !itemEditable)
                amountText.setEnabled(false);
        }
        else {
            // Outside closing mode, both text fields show the line's texts, and a null text shows
            // as blank.
            firstEditText.setText(documentItem.firstText != null ? documentItem.firstText : "");
            secondEditText.setText(documentItem.secondText != null ? documentItem.secondText : "");
            // In gross mode the gross amount is shown only for a line with an item key, and a
            // keyless line gets a blank amount; in net mode the net unit price is shown.
            if (netController.useGross)
                if (documentItem.itemKey != null)
                    netController.showValue(netController.grossPrice);
                else
                    amountText.setText("");
            else
                netController.showValue(netController.netPrice);

            // A changed or read-only line has every entry field locked.
            if (itemChanged || !itemEditable) {
                grossPriceEdit.setEnabled(false);
                amountText.setEnabled(false);
                lotNumberEdit.setEnabled(false);
                unitText.setEnabled(false);
            }
        }

        if (lotEnabled) {
            // The lot profile is fetched only when the product has a lot-control id.
            Integer id = documentItem.product.lotControl;
            if (id != null) {
                // Looks the lot up in the background and delivers the result on the UI thread
                Observable<LotControlProfile> source = TAppInvent.createIdFlow(id)
                        .subscribeOn(Schedulers.io());
                CallbackDispatcher onProfile = new CallbackDispatcher(17, this);
                Disposable subscriber = source.observeOn(AndroidSchedulers.mainThread())
                        .subscribe(onProfile::accept, new IntObserver(13)::accept);

                // The subscription is added to lifecycleCleaner with the dialog's other
                // subscriptions.
                lifecycleCleaner.add(subscriber);
            }
        }

        AlertDialog a = builder.create();

        // getWindow can return null; the keyboard is requested visible only when a window exists.
        if (a.getWindow() != null)
            a.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // The show listener receives the same closing-mode flag chosen above.
        a.setOnShowListener(new DialogShowListener(this, a, closeDocument, 1));
        setupWindow(a);
        return a;
    }
}
