/*
 * Edits one existing document line in a dialog, reusing the views and pricing state of the
 * add-item dialog it extends, and reports the outcome to a DialogListener as accepted, cancelled
 * or deleted. onCreateDialog decides whether the app runs in inventory mode, fills the fields and
 * picks the buttons. Once the dialog is shown, bindListeners sets the first focus and wires
 * Enter/Done on each field into a focus chain. Every chain ends in setupProductPricing or, in
 * inventory mode, hideKeyboard, which commit the item. In inventory mode priceEdit holds the
 * counted actual quantity instead of a price, and the price is only shown as text.
 */
package pl.com.galnolix.android.inventapp.ui.document;

import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import unnamed.InventApp;

import unnamed.DialogResult2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.main.DialogListener;
import pl.com.galnolix.android.model.Documents.DocumentType;
import pl.com.galnolix.android.model.config.AppConfig.AppKind;
import pl.com.galnolix.util.decimal.Decimal;
import pl.com.galnolix.util.decimal.Decimals;

public class DocumentItemEditDialog extends DocumentItemAddDialog {
    /**
     * Receives every outcome; this class never closes itself, so closing is left to the listener.
     */
    private final DialogListener<DocumentItem> listener;
    private final boolean subtractStock;
    private final boolean allowQuantityEdit;
    /**
     * Starts at one and is replaced by the item's unit value in onCreateDialog; the typed quantity
     * is multiplied by it to get the line total.
     */
    private Decimal unitValue = Decimals.ONE;

    /**
     * Same as the full constructor with stock subtraction turned off.
     */
    public DocumentItemEditDialog(DialogListener<DocumentItem> listener, DocumentItem item, DocumentType documentType, boolean showTitle, boolean allowQuantityEdit) {
        this(listener, item, documentType, showTitle, allowQuantityEdit, false);
    }

    /**
     * subtractStock goes to the superclass and is also kept here, where it makes the total drop by
     * the item's current quantity.
     */
    public DocumentItemEditDialog(DialogListener<DocumentItem> listener, DocumentItem item, DocumentType documentType, boolean showTitle, boolean allowQuantityEdit, boolean subtractStock) {
        super(item, documentType, subtractStock, showTitle);
        this.listener = listener;
        this.allowQuantityEdit = allowQuantityEdit;
        this.subtractStock = subtractStock;
    }

    /**
     * Attached to quantityEdit. When moving to the next field is enabled, focus goes to the first
     * usable field of price, visible second price and comment 1. If focus-next is off or none of
     * them can take focus, the item is committed. It returns true even for other keys, so the
     * editor's default action never runs.
     */
    private boolean onPriceEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // IME action "done" or a released Enter key
        if (actionId == EditorInfo.IME_ACTION_DONE || keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_UP && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            if (TAppInvent.getInstance().isFocusNextFieldEnabled()) {
                if (priceEdit.isEnabled()) {
                    priceEdit.requestFocus();
                    return true;
                } else {
                    if (price2Edit.isEnabled() && secondPriceRow.getVisibility() == View.VISIBLE) {
                        price2Edit.requestFocus();
                        return true;
                    } else {
                        if (comment1Edit.isEnabled()) {
                            comment1Edit.requestFocus();
                            return true;
                        }
                    }
                }
            }
            setupProductPricing();
        }
        return true;
    }

    /**
     * Attached to priceEdit. Focus moves to the visible second price, else to comment 1. With
     * neither available, inventory mode saves the actual quantity through hideKeyboard, and other
     * modes go through the pricing path.
     */
    private boolean onQuantityEditorAction(boolean inventoryMode, TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_DONE || keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_UP && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            if (!price2Edit.isEnabled() || secondPriceRow.getVisibility() != View.VISIBLE) {
                if (!comment1Edit.isEnabled()) {
                    if (inventoryMode) {
                        hideKeyboard();
                    } else {
                        setupProductPricing();
                    }
                } else {
                    comment1Edit.requestFocus();
                }
            } else {
                price2Edit.requestFocus();
            }
        }
        return true;
    }

    /**
     * Attached to comment1Edit: it moves on to comment 2, or commits when comment 2 is disabled.
     */
    private boolean onPrice2EditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_DONE || keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_UP && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            if (!comment2Edit.isEnabled()) {
                setupProductPricing();
            } else {
                comment2Edit.requestFocus();
            }
        }
        return true;
    }

    /**
     * Attached to discountEdit and walks the longest chain: quantity, price, visible second price,
     * comment 1, and finally a commit when none of them is enabled.
     */
    private boolean onQuantitySubmit(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_DONE || keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_UP && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            if (quantityEdit.isEnabled()) {
                quantityEdit.requestFocus();
            } else {
                if (priceEdit.isEnabled()) {
                    priceEdit.requestFocus();
                } else {
                    if (price2Edit.isEnabled() && secondPriceRow.getVisibility() == View.VISIBLE) {
                        price2Edit.requestFocus();
                    } else {
                        if (comment1Edit.isEnabled()) {
                            comment1Edit.requestFocus();
                        } else {
                            setupProductPricing();
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Attached to price2Edit: it focuses comment 1 when that is enabled, otherwise it commits.
     */
    private boolean onComment1Submit(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_DONE || keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_UP && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            if (!comment1Edit.isEnabled()) {
                setupProductPricing();
            } else {
                comment1Edit.requestFocus();
            }
        }
        return true;
    }

    private boolean onComment2Submit(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_DONE || keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_UP && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            setupProductPricing();
        }
        return true;
    }

    private boolean onLocationSubmit(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_DONE || keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_UP && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            setupProductPricing();
        }
        return true;
    }

    /**
     * Location documents only store the location text. Every other type recomputes quantity and
     * value before accepting.
     */
    private void setupProductPricing() {
        if (settings.isLocationDocument(documentType)) {
            applyPriceInput();
        } else {
            setupNettoPricing();
        }
    }

    /**
     * An empty quantity field counts as one. Example: quantity "3", unit value 2 gives a total of
     * 6, and with subtractStock and an item quantity of 4 the total becomes 2.
     */
    private void setupNettoPricing() {
        Decimal decimal;
        if (quantityEdit.getText() == null || quantityEdit.getText().toString().equals("")) {
            decimal = Decimals.copyOf(Decimals.ONE);
        } else {
            decimal = Decimals.parse(quantityEdit.getText().toString());
        }
        // Quantity input is applied again only for value documents priced by value, and only when
        // the typed quantity differs from the one already held.
        if (decimal.compareTo(quantityValue) != 0 && priceByValue && settings.isValueDocument(documentType)) {
            applyQuantityInput();
        }
        Decimal totalValue = decimal.multiply(unitValue);
        if (subtractStock) {
            totalValue = totalValue.subtract(item.getQuantity());
        }
        applyItemValues(decimal, totalValue);
        // When validateQuantity rejects the total, nothing is reported and the dialog stays open.
        if (validateQuantity(totalValue)) {
            // && binds tighter than ||. The item is accepted at once if its price is non-zero and
            // either zero quantities are allowed for this document type or the total is non-zero,
            // or if the zero lock is not Warning. Example: price 0 under Warning leads to the
            // confirmation question.
            if (settings.allowsZeroQuantity(documentType) && !item.getPrice().isZero() || !totalValue.isZero() && !item.getPrice().isZero() || zeroLockMode != ZeroLockMode.Warning) {
                listener.onAccepted(this, item);
            } else {
                // the confirmation waits for the user's answer, so it runs off the UI thread
                new Thread(() -> confirmItem()).start();
            }
        }
    }

    private void onCancelClick(DialogInterface dialogInterface, int which) {
        listener.onCancelled(this, null);
    }

    /**
     * Used as the negative button in non-inventory mode and only reports a cancellation with no
     * item.
     */
    private void onSaveClick(DialogInterface dialogInterface, int which) {
        listener.onCancelled(this, null);
    }

    /**
     * Positive button in inventory mode when quantity editing is allowed; it saves the actual
     * quantity.
     */
    private void onSaveClick2(DialogInterface dialogInterface, int which) {
        hideKeyboard();
    }

    private void onPositiveClick(DialogInterface dialogInterface, int which) {
        setupProductPricing();
    }

    /**
     * Reports a cancellation with no item instead of dismissing directly.
     */
    @Override
    public void dismissDialog() {
        listener.onCancelled(this, null);
    }

    /**
     * Neutral "delete" button: the quantity is set to zero before the item is handed to onDeleted.
     */
    private void cancelOnButton(DialogInterface dialogInterface, int which) {
        item.setQuantity(Decimals.ZERO);
        listener.onDeleted(this, item);
    }

    private void cancelDialog(DialogInterface dialogInterface) {
        listener.onCancelled(this, null);
    }

    private void cancelOnButtonCancelled(DialogInterface dialogInterface) {
        listener.onCancelled(this, null);
    }

    /**
     * Used for location documents; the edited location is stored as comment 1. A null text leaves
     * the old comment in place, and the item is accepted either way.
     */
    private void applyPriceInput() {
        if (locationEdit.getText() != null) {
            item.setComment1(locationEdit.getText().toString());
        }
        listener.onAccepted(this, item);
    }

    /**
     * Despite its name, this saves the inventory count typed into priceEdit. An empty field
     * accepts the item with its actual quantity unchanged.
     */
    private void hideKeyboard() {
        if (priceEdit.getText() != null && !priceEdit.getText().toString().equals("")) {
            Decimal quantity = Decimals.parse(priceEdit.getText().toString());
            // The limit comes from the "Basic/DocumentMaxQuantity" preference, "9999" by default.
            // Example: typing 10000 exceeds it, so a message is shown, nothing is reported and the
            // dialog stays open.
            if (quantity.longValue() > Long.parseLong(InventApp.getPrefs().getString("Basic/DocumentMaxQuantity", "9999"))) {
                TAppInvent.notifier.showMessageText(getActivity(), InventApp.app.getString(R.string.max_quantity_exceeded), InventApp.app.getString(R.string.enter_correct_product_amount));
                return;
            }
            item.setActualQuantity(quantity);
        }
        listener.onAccepted(this, item);
    }

    /**
     * Runs on the worker thread started by setupNettoPricing. Only a YES answer accepts the item,
     * handed back to the UI thread through runOnUiThread; any other answer leaves the dialog open
     * with nothing reported.
     */
    private void confirmItem() {
        if (TAppInvent.notifier.showQuestionText(requireActivity(), InventApp.app.getString(R.string.warning), InventApp.app.getString(R.string.zero_price_or_quantity_input) + " " + InventApp.app.getString(R.string.zero_price_or_quantity_summary), false) == DialogResult2.YES) {
            requireActivity().runOnUiThread(() -> validateAndSave());
        }
    }

    private void validateAndSave() {
        listener.onAccepted(this, item);
    }

    /**
     * Called from the show listener, because dialog buttons can only be fetched from a created
     * dialog. First focus goes to the location field for location documents. Otherwise it goes to
     * quantityEdit when quantity editing is not allowed, or to priceEdit when it is.
     */
    private void bindListeners(boolean inventoryMode, AlertDialog alertDialog, DialogInterface dialogInterface) {
        if (settings.isLocationDocument(documentType)) {
            locationEdit.requestFocus();
        } else {
            if (!allowQuantityEdit) {
                quantityEdit.requestFocus();
            } else {
                priceEdit.requestFocus();
            }
        }
        // Each field gets the handler that decides its next focus target; the handler names do not
        // match the field they serve, so check the handler body before changing a chain.
        discountEdit.setOnEditorActionListener((view, actionId, keyEvent) -> onQuantitySubmit(view, actionId, keyEvent));
        quantityEdit.setOnEditorActionListener((view, actionId, keyEvent) -> onPriceEditorAction(view, actionId, keyEvent));
        priceEdit.setOnEditorActionListener((view, actionId, keyEvent) -> onQuantityEditorAction(inventoryMode, view, actionId, keyEvent));
        price2Edit.setOnEditorActionListener((view, actionId, keyEvent) -> onComment1Submit(view, actionId, keyEvent));
        comment1Edit.setOnEditorActionListener((view, actionId, keyEvent) -> onPrice2EditorAction(view, actionId, keyEvent));
        comment2Edit.setOnEditorActionListener((view, actionId, keyEvent) -> onComment2Submit(view, actionId, keyEvent));
        if (settings.isLocationDocument(documentType)) {
            locationEdit.setOnEditorActionListener((view, actionId, keyEvent) -> onLocationSubmit(view, actionId, keyEvent));
        }
        // A click listener set directly on the button replaces the builder's handler, so the
        // dialog is not dismissed automatically and a rejected input keeps it open.
        alertDialog.getButton(Dialog.BUTTON_POSITIVE).setOnClickListener(view -> onConfirmClick(inventoryMode, view));
    }

    /**
     * Inventory mode saves the counted quantity with its limit check; other modes run the pricing
     * path.
     */
    private void onConfirmClick(boolean inventoryMode, View view) {
        if (inventoryMode) {
            hideKeyboard();
        } else {
            setupProductPricing();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // priceByValue is read from preferences only for document types that allow value pricing;
        // otherwise the superclass value stays.
        if (settings.allowsPriceByValue(documentType)) {
            priceByValue = InventApp.getPrefs().getBoolean("InputPriceByValue", false);
        }
        // Inflates the add-product layout and builds the shared views through the View overload of
        // onCreateDialog.
        AlertDialog.Builder builder = onCreateDialog(requireActivity().getLayoutInflater().inflate(R.layout.dialog_add_product, null));
        boolean inventoryMode;
        try {
            // Inventory mode holds for every app kind except AndroBiller. If reading the config
            // throws, billing mode is used.
            inventoryMode = TAppInvent.getInstance().getConfig().getAppKind() != AppKind.AndroBiller;
        } catch (Exception e) {
            e.printStackTrace();
            inventoryMode = false;
        }
        // Inventory mode with quantity editing gets save and cancel. Without stock, the dialog
        // gets save, cancel and delete. With stock enabled outside that first case, no buttons are
        // set here. Back or an outside touch reports a cancellation wherever a cancel listener is
        // set.
        if (allowQuantityEdit && inventoryMode) {
            builder.setPositiveButton(R.string.edit_item_dialog_save, (dialogInterface, which) -> onSaveClick2(dialogInterface, which));
            builder.setNegativeButton(R.string.edit_item_dialog_cancel, (dialogInterface, which) -> onCancelClick(dialogInterface, which));
            builder.setOnCancelListener(dialogInterface -> cancelOnButtonCancelled(dialogInterface));
        } else if (!stockEnabled) {
            builder.setPositiveButton(R.string.edit_item_dialog_save, (dialogInterface, which) -> onPositiveClick(dialogInterface, which));
            builder.setNegativeButton(R.string.edit_item_dialog_cancel, (dialogInterface, which) -> onSaveClick(dialogInterface, which));
            builder.setNeutralButton(R.string.delete, (dialogInterface, which) -> cancelOnButton(dialogInterface, which));
            builder.setOnCancelListener(dialogInterface -> cancelDialog(dialogInterface));
        }
        priceValue = item.getPrice();
        priceDiscounted = applyDiscount(priceValue, discountPercent);
        unitValue = item.getUnitValue();
        // For value documents both the discount base and the value after discount start as price
        // times quantity. Example: price 2.50 and quantity 4 give 10.00.
        if (settings.isValueDocument(documentType)) {
            valueAfterDiscount = Decimals.copyOf(priceValue).multiply(quantityValue);
            discountBase = Decimals.copyOf(priceValue).multiply(quantityValue);
        }
        // Location documents show only the location field, prefilled from comment 1.
        if (settings.isLocationDocument(documentType)) {
            locationEdit.setText(item.getComment1());
            locationLabel.setText(getString(R.string.new_location_colon) + " ");
        } else {
            String str = "";
            // Inventory mode turns priceEdit into the actual-quantity field with three decimals
            // and shows the price as read-only text. Quantity and location appear greyed and
            // disabled.
            if (inventoryMode) {
                priceView.setText(" " + item.getPrice().format("0.00"));
                price2Edit.setEnabled(false);
                secondPriceRow.setVisibility(View.GONE);
                discountEdit.setEnabled(false);
                discountRow.setVisibility(View.GONE);
                commentsButton.setEnabled(false);
                commentsButton.setVisibility(View.GONE);
                quantityEdit.setEnabled(false);
                quantityEdit.setBackgroundResource(android.R.color.transparent);
                quantityEdit.setTextColor(getResources().getColor(R.color.greyDefaultHint));
                // With no actual quantity yet the field starts empty, and saving it empty keeps
                // the actual quantity unset.
                if (item.getActualQuantity() != null) {
                    priceEdit.setText(item.getActualQuantity().toString(3));
                } else {
                    priceEdit.setText("");
                }
                priceEdit.setEnabled(true);
                priceEdit.setFilters(new InputFilter[]{new DecimalInputFilter(99, 3)});
                priceFieldLabel.setText(InventApp.app.getString(R.string.actual_quantity));
                if (item.getLocation() != null) {
                    str = item.getLocation();
                }
                locationEdit.setText(str);
                locationLabel.setText(InventApp.app.getString(R.string.location) + " ");
                locationEdit.setEnabled(false);
                locationEdit.setBackgroundResource(android.R.color.transparent);
                locationEdit.setTextColor(getResources().getColor(R.color.greyDefaultHint));
                locationRow.setVisibility(View.VISIBLE);
                setCommentsVisible(false);
                // Without quantity editing the count cannot be changed here either, so the dialog
                // only displays the line.
                if (!allowQuantityEdit) {
                    priceEdit.setEnabled(false);
                }
            } else {
                comment1Edit.setText(item.getComment1() == null ? "" : item.getComment1());
                comment2Edit.setText(item.getComment2() == null ? "" : item.getComment2());
                // In value mode the field shows the discount base, or stays empty when the item
                // has no value. Otherwise the price is shown without decimals when whole, so 5
                // shows as "5" and 5.5 as "5.50".
                priceEdit.setText(priceByValue ? item.getValue() == null ? "" : discountBase.format("0.00") : priceValue.isInteger() ? priceValue.format("0") : priceValue.format("0.00"));
                price2Edit.setText(priceDiscounted.isInteger() ? priceDiscounted.format("0") : priceDiscounted.format("0.00"));
                // With stock enabled, discount, quantity, both prices and the keyboard button are
                // locked.
                if (stockEnabled) {
                    discountEdit.setEnabled(false);
                    quantityEdit.setEnabled(false);
                    priceEdit.setEnabled(false);
                    price2Edit.setEnabled(false);
                    keyboardButton.setEnabled(false);
                }
            }
        }
        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            // The soft keyboard opens with the dialog.
            alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        // The lambda needs an effectively final copy of the mode, which was assigned in two
        // branches.
        boolean finalInventoryMode = inventoryMode;
        alertDialog.setOnShowListener(dialogInterface -> bindListeners(finalInventoryMode, alertDialog, dialogInterface));
        configureKeyboard(alertDialog);
        return alertDialog;
    }

    /**
     * Asks for quantity focus after super.onStart has shown the dialog; bindListeners, run from
     * the show listener, also sets the first focus.
     */
    @Override
    public void onStart() {
        super.onStart();
        quantityEdit.requestFocus();
    }
}
