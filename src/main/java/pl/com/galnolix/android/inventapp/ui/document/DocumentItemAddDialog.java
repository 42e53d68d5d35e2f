/*
 * Edits one document line in a dialog fragment. It fills an AlertDialog from the item, its
 * product, the document type, shared preferences and database parameters, and lets the user enter
 * a quantity, prices, a discount, comments or a new location. bindViews picks one of three
 * layouts: sales documents get a price before discount, a discount percent and a price after
 * discount; other trade documents get a net unit price that can be switched to a total value;
 * inventory and location-change documents get no price field. Focus-loss handlers keep the shared
 * Decimal fields in step with the text fields, and editor actions move focus along the enabled
 * fields until confirmItem runs. confirmItem either stores the location or writes every field into
 * the item, checks maximum and zero quantities, and then confirms to the Callback, asks about a
 * zero value, or leaves the dialog open.
 */
package pl.com.galnolix.android.inventapp.ui.document;

import unnamed.InventApp;

import unnamed.DialogResult2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import java.util.Iterator;
import java.util.Objects;
import java.util.logging.Level;
import java.util.regex.Pattern;

import pl.com.galnolix.android.data.DataException;
import pl.com.galnolix.android.data.catalog.Product;
import pl.com.galnolix.android.data.document.DocumentType;
import pl.com.galnolix.android.data.session.DocumentLine;
import pl.com.galnolix.android.data.session.PosEnvironment;
import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.main.Callback;
import pl.com.galnolix.x.math.Decimal;
import pl.com.galnolix.x.math.Decimals;

/**
 * Every result is reported through callback, which only the public callback constructor sets;
 * instances made with the other constructors build and validate normally but report nothing.
 */
public class DocumentItemAddDialog extends DialogFragment {

    private final Product product;
    private final String barcode;
    /**
     * Changed in place: applyItemValues or saveLocation write into it before the callback receives
     * it, and applyItemValues runs before validation, so a rejected entry still leaves its values
     * in the item.
     */
    protected DocumentItem item;
    private Callback<DocumentItem> callback;
    protected AppCompatTextView nameView;
    protected AppCompatEditText quantityEdit;
    protected AppCompatEditText priceEdit;
    protected AppCompatEditText price2Edit;
    protected AppCompatEditText comment1Edit;
    protected AppCompatEditText comment2Edit;
    protected DocumentType documentType;
    protected AppCompatTextView comment1Label;
    protected AppCompatTextView comment2Label;
    protected AppCompatTextView priceFieldLabel;
    protected AppCompatTextView priceLabel;
    protected AppCompatTextView priceView;
    protected AppCompatTextView price2Label;
    protected AppCompatTextView price2View;
    protected AppCompatTextView quantityLabel;
    protected AppCompatTextView unitLabel;
    /**
     * priceValue is the unit price (before discount on sales documents), quantityValue the last
     * committed quantity in entered units, and price2Value the sales price after discount, null
     * until setupProductPricing. valueAfterDiscount is the total shown in value mode; discountBase
     * and secondQuantity record a total and the quantity it belonged to, so later quantity changes
     * scale it as discountBase * quantity / secondQuantity.
     */
    protected Decimal priceValue = Decimals.of(0),
            quantityValue = Decimals.of(1),
            price2Value,
            valueAfterDiscount = Decimals.of(0),
            discountBase = Decimals.of(0),
            secondQuantity = Decimals.of(1);
    /**
     * Set in bindViews when the environment's stock mode is above zero; when true,
     * setCommentsVisible shows the comment fields but keeps them disabled, which also takes them
     * out of the Enter focus chain.
     */
    protected boolean stockEnabled = false;
    /**
     * Enables both price fields in bindViews; for dtOrderExternal a database parameter equal to
     * "1" turns it on and any other non-null value turns it off.
     */
    private boolean priceEditable = false;
    /**
     * Chooses in bindViews between a starting quantity of one and the item's own quantity; only
     * the protected constructor sets it, so the public constructor starts from the item's
     * quantity.
     */
    private boolean isNewItem;

    protected TableRow priceRow;
    protected TableRow price2Row;
    protected TableRow discountRow;
    protected TableRow secondPriceRow;


    protected AppCompatEditText discountEdit;
    protected Decimal discountPercent;

    /**
     * Units per entered quantity: validateAndSave multiplies the typed quantity by it, and
     * bindViews divides the item's stored quantity by it for display. A zero value is replaced by
     * one, so it never turns a quantity into zero.
     */
    private Decimal barcodeMultiplier = Decimals.ONE;
    /**
     * Read from preferences in bindViews before either pricing setup runs, because both decide
     * from it whether to show the second read-only price row.
     */
    private boolean showNettoBrutto = false;

    /**
     * Loaded per document type from the database in bindViews and written back in onDismiss, so
     * the comment toggle carries over between dialogs of the same type.
     */
    protected Boolean commentsVisible = true;
    private boolean titleExpanded = false;
    /**
     * Expands or collapses the product name on tap. Taps within 1000 ms of the last accepted tap
     * are ignored, and the timer only advances on accepted taps: taps at 5000, 5600 and 6100 ms
     * run, skip and run.
     */
    private class ToggleTitleListener implements View.OnClickListener{
        private long lastClickTime = 0;
        @Override
        public void onClick(View v){
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();

            if (titleExpanded){
                nameView.setMaxLines(2);
                nameView.setEllipsize(TextUtils.TruncateAt.END);
            }else{
                nameView.setMaxLines(Integer.MAX_VALUE);
                nameView.setEllipsize(null);
            }
            titleExpanded = !titleExpanded;
        }
    }
    /**
     * Shows or hides both comment rows and records the choice in commentsVisible; it keeps its own
     * tap timer, separate from the name toggle.
     */
    private class ToggleCommentsListener implements View.OnClickListener {

        private long lastClickTime = 0;
        @Override
        public void onClick(View v) {
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();

            if (commentsVisible){
                commentsVisible = false;
                setCommentsVisible(false);
                // The focused field may be one of the comments being hidden, so focus goes back to
                // the quantity field.
                quantityEdit.requestFocus();
            }else{
                commentsVisible = true;
                setCommentsVisible(true);
            }

        }
    }

    /**
     * True when the price field holds the total value after discount instead of a unit price;
     * flipped by onDiscountToggle and stored in the "InputPriceByValue" preference.
     */
    protected boolean priceByValue = false;
    protected ZeroLockMode zeroLockMode = ZeroLockMode.Yes;

    /**
     * Yes and YesInvent make validateQuantity reject a zero quantity or price, YesInvent also
     * accepting an inventory line whose price, quantity and stock are all zero. Warning skips that
     * rejection and validateAndSave asks the user before confirming. With No or Warning, a sales
     * line with both quantity and price zero is still rejected.
     */
    public enum ZeroLockMode
    {
        No(0, R.string.no),
        Yes(1, R.string.yes),
        Warning(2, R.string.caution),
        YesInvent(3, pl.com.galnolix.android.inventapp.R.string.yes_invent);

        private final int code;
        private final int labelRes;

        ZeroLockMode(int code, int label)
        {
            this.code = code;
            this.labelRes = label;
        }

        /**
         * Codes 0, 2 and 3 map to their modes; 1 and every other number give Yes, so an
         * unrecognised code behaves like 1.
         */
        public static ZeroLockMode fromCode(int zeroLockModeCode)
        {
            switch (zeroLockModeCode)
            {
                case 0:
                    return No;
                case 2:
                    return Warning;
                case 3:
                    return YesInvent;
                default:
                    return Yes;
            }
        }

        public int getLabelRes(){return labelRes;}
    }
    /**
     * Read from preferences in bindViews; on purchase documents it hides the product price row,
     * and in setupNettoPricing it keeps priceValue, valueAfterDiscount and discountBase at zero
     * instead of loading the net price.
     */
    private boolean hidePurchasePrice = false;

    /**
     * Copied from the "AppStart/ShowKeyboard" preference in configureKeyboard; hideKeyboard only
     * dismisses the soft keyboard when it is true.
     */
    protected boolean showKeyboard;
    protected ImageButton keyboardButton;
    protected ImageButton commentsButton;

    protected TableRow oldLocationRow;
    protected AppCompatTextView oldLocationLabel;
    protected AppCompatEditText oldLocationEdit;
    protected AppCompatEditText locationEdit;
    protected AppCompatTextView locationLabel;
    protected TableRow locationRow;

    /**
     * Shared by the other item constructors; it reads the product and barcode from the item at
     * once, which is why the item must not be null.
     */
    private DocumentItemAddDialog(@NonNull DocumentItem item, DocumentType documentType, boolean priceEditable) {
        product = item.getProduct();
        barcode = item.getBarcode();
        this.item = item;
        this.documentType = documentType;
        this.priceEditable = priceEditable;
    }

    /**
     * For subclasses: it also chooses whether the quantity starts at one, but leaves callback null
     * because that field is private.
     */
    protected DocumentItemAddDialog(@NonNull DocumentItem item, DocumentType documentType, boolean isNewItem, boolean priceEditable) {
        this(item, documentType, priceEditable);
        this.isNewItem = isNewItem;
    }

    public DocumentItemAddDialog(@NonNull Callback<DocumentItem> callback,
            @NonNull DocumentItem item, DocumentType documentType, boolean priceEditable) {

        this(item, documentType, priceEditable);
        this.callback = callback;
        this.documentType = documentType;
    }

    /**
     * The system re-creates the dialog through this constructor after a rotation or a restore; the
     * item and the callback are then missing and onCreate closes the dialog. The other
     * constructors read the item, so this one sets the fields itself.
     */
    public DocumentItemAddDialog() {
        product = null;
        barcode = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
            dismiss();
    }

    /**
     * Looks up the unit symbol through the application database; a DataException is logged as a
     * warning and gives "-" so the unit label still fills. Other exceptions reach bindViews, which
     * catches and logs them around its call.
     */
    private CharSequence unitName(Integer unitCode) {
        CharSequence unitName;
        try {
            unitName = ((TAppInvent) InventApp.app).database.getMeasurementUnits(true, true, true)
                    .getUnit(unitCode).getSymbol();
        } catch (DataException e2) {
            unitName = "-";
            InventApp.logger.logException(Level.WARNING, InventApp.app.getString(R.string.problem_getting_measurement_units), e2);
        }
        return unitName;
    }


    /**
     * Both cancel paths report onCancelled with a null value and do nothing when no callback is
     * set.
     */
    private void cancelDialog(DialogInterface dialog) {
        if (callback != null) { callback.onCancelled(this, null); }
    }

    private void cancelOnButton(DialogInterface dialog, int id) {
        if (callback != null) { callback.onCancelled(this, null); }
    }

    /**
     * Registered only by setupNettoPricing; commits the typed price or total when the field loses
     * focus.
     */
    private void onPriceFocusLost(View v, boolean hasFocus) {
        if (!hasFocus) {
            applyPriceInput();
        }
    }

    /**
     * Runs from the show listener. Initial focus goes to the new-location field for location
     * changes and to quantity otherwise, and each field's Enter action moves focus to the next
     * enabled field or confirms.
     */
    private void bindEditorActions(AlertDialog aDialog, DialogInterface dialog) {
        AppCompatEditText lastEditText = DocumentTypeUtils.isLocationChange(documentType) ? locationEdit : quantityEdit;
        lastEditText.requestFocus();
        discountEdit.setOnEditorActionListener((v, i, e) -> DocumentItemAddDialog.this.onFirstFieldSubmit(v, i, e));
        quantityEdit.setOnEditorActionListener((v, i, e) -> DocumentItemAddDialog.this.onQuantitySubmit(v, i, e));
        priceEdit.setOnEditorActionListener((v, i, e) -> DocumentItemAddDialog.this.onPriceEditorAction(v, i, e));
        price2Edit.setOnEditorActionListener((v, i, e) -> DocumentItemAddDialog.this.onPrice2EditorAction(v, i, e));
        comment1Edit.setOnEditorActionListener((v, i, e) -> DocumentItemAddDialog.this.onComment1Submit(v, i, e));
        comment2Edit.setOnEditorActionListener((v, i, e) -> DocumentItemAddDialog.this.onComment2Submit(v, i, e));
        // The location field is only shown for location changes, so its action is wired only then.
        if (DocumentTypeUtils.isLocationChange(this.documentType)) {
            locationEdit.setOnEditorActionListener((v, i, e) -> DocumentItemAddDialog.this.onLocationSubmit(v, i, e));
        }

        // The positive button gets its own click listener once the dialog is shown, because
        // AlertDialog's default handler dismisses the dialog before validation can keep it open.
        // getButton returns null until show, which is why this runs in the show listener.
        aDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(this::onPriceSaveClick);
    }

    /**
     * toggleSoftInput with SHOW_FORCED flips the keyboard state, so a second tap on the keyboard
     * button hides it again.
     */
    private static void showSoftKeyboard(AlertDialog aDialog, View v) {
        InputMethodManager imm = (InputMethodManager) aDialog.getOwnerActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
    private boolean onLocationSubmit(TextView v, int actionId, KeyEvent keyEvent) {
        // A hardware Enter release counts like the IME Done action. The same test is used by every editor handler.
        if (actionId == EditorInfo.IME_ACTION_DONE
                || (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_UP && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            confirmItem();
        }
        // Returning true consumes every editor action, including ones that are neither Done nor
        // Enter, so the widget's default action handling is skipped; all editor handlers here do
        // the same.
        return true;
    }


    /**
     * Builder handler for the save button; once bindEditorActions replaces the button's click
     * listener after show, saving goes through onPriceSaveClick instead.
     */
    private void onSaveClick(DialogInterface dialog, int id) {
        confirmItem();
    }

    private boolean onComment2Submit(TextView v, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_DONE
                || (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_UP && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            confirmItem();
        }
        return true;
    }

    // Switches the price field between unit price and total value after discount
    private void onDiscountToggle(View v) {
        // Commits a pending edit of the focused field first, so the switch works from current
        // priceValue, quantityValue and discountBase values.
        if (priceEdit.hasFocus()){
            applyPriceInput();
        }else if (quantityEdit.hasFocus()){
            applyQuantityInput();
        }

        // Leaving value mode shows the unit price that applyPriceInput derived, e.g. 6.2500 shown
        // as 6.25 after a total of 25.00 for 4 units.
        if (priceByValue){
            priceFieldLabel.setText(getString(R.string.add_item_dialog_price_discount_after));
            priceEdit.setText(priceValue.format("0.00"));
            priceByValue = false;
        }
        else{
            priceFieldLabel.setText(getString(R.string.add_item_dialog_value_after_discount));
            // The total is discountBase scaled to the current quantity, to 2 places: with
            // discountBase 12.00 fixed at secondQuantity 2 and a quantity of 5, it shows 30.00. If
            // the calculation throws, 0.00 is shown.
            Decimal valueAfterDiscount = Decimals.of(0);
            try{
                valueAfterDiscount = Decimals.copy(discountBase);
                valueAfterDiscount = valueAfterDiscount.multiply(quantityValue).divide(secondQuantity,2);
            }
            catch (Exception e){}
            priceEdit.setText(valueAfterDiscount.format("0.00"));
            this.valueAfterDiscount = Decimals.copy(valueAfterDiscount);
            priceByValue = true;
        }
        // Saved so onCreateDialog opens the next dialog in the same mode.
        InventApp.getPrefs().edit().putBoolean("InputPriceByValue", priceByValue).apply();
    }
    private void onQuantityFocusLost(View v, boolean hasFocus) { if (!hasFocus) { applyQuantityInput(); } }
    /**
     * Moves to the second comment when it is enabled, else confirms; comments are disabled when
     * hidden or when stock mode is on.
     */
    private boolean onComment1Submit(TextView v, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_DONE
                || (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_UP && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            if (this.comment2Edit.isEnabled()) {
                this.comment2Edit.requestFocus();
            } else {
                confirmItem();
            }
        }
        return true;
    }

    /**
     * Clearing focus from the second price first runs onPrice2FocusLost, which rewrites the
     * discount text that applyItemValues later reads.
     */
    private void onPriceSaveClick(View v) {
        if (this.price2Edit.hasFocus()) {
            price2Edit.clearFocus();
        }
        confirmItem();
    }
    /**
     * Sales only: turns a typed price after discount into a discount percent. Empty text, or text
     * that fails to parse, keeps the previous price2Value and only rewrites the field.
     */
    private void onPrice2FocusLost(View v, boolean hasFocus) {
        if (!hasFocus) {
            String newPrice2Text = Objects.requireNonNull(price2Edit.getText()).toString();
            Decimal newPrice2 = Decimals.copy(price2Value);
            if (!newPrice2Text.isEmpty()) {
                try {
                    newPrice2 = Decimals.parse(newPrice2Text);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // Compared with the stored value rounded to 2 places, so leaving the field without
                // editing changes nothing.
                if (newPrice2.compareTo(price2Value.round(2)) != 0){
                    if (newPrice2.compareTo(priceValue) < 0) {
                        Decimal price = Decimals.copy(priceValue),
                                newPrice = Decimals.copy(newPrice2);

                        try{
                            // The percent is 100 * (1 - new/price), with the quotient to 4 places
                            // and the result to 2. For price 3.00 and 2.00 typed: 2/3 = 0.6667,
                            // giving 33.33%, and price2Value is rebuilt from that percent as 3.00
                            // * 0.6667 = 2.0001, shown as 2.00. If the division throws, the
                            // percent becomes 0.
                            discountPercent = (Decimals.of(1)).subtract(newPrice.divide(price, 4)).multiply(Decimals.of(100)).round(2);
                        }
                        catch (Exception e){
                            discountPercent = Decimals.of(0);
                        }
                        discountEdit.setText(discountPercent.toFixed(2));
                        price2Value = applyDiscount(priceValue, discountPercent);
                    } else {
                        // A price after discount at or above the base price means no discount: the
                        // percent becomes 0 and price2Value equals priceValue, so no markup is
                        // recorded.
                        discountPercent = Decimals.of(0);
                        discountEdit.setText(discountPercent.toFixed(2));
                        price2Value = Decimals.copy(priceValue);
                    }
                }
            }
            // The field ends up showing the derived price2Value, not the literal text typed.
            price2Edit.setText(price2Value.format("0.00"));
        }
    }

    private boolean onPrice2EditorAction(TextView v, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_DONE
                || (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_UP && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            if (this.comment1Edit.isEnabled()) {
                this.comment1Edit.requestFocus();
            } else {
                confirmItem();
            }
        }
        return true;
    }

    /**
     * Sales only: a new price before discount keeps the current discount percent and recomputes
     * the price after it, e.g. 10.00 with 15.00% gives 8.50.
     */
    private void onPriceFieldFocusLost(View v, boolean hasFocus) {
        if (!hasFocus) {
            String newPriceText = Objects.requireNonNull(priceEdit.getText()).toString();
            Decimal newPrice = Decimals.copy(priceValue);
            if (!newPriceText.isEmpty()) {
                try {
                    newPrice = Decimals.parse(newPriceText);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                if (newPrice.compareTo(priceValue.round(2)) != 0) {
                    this.priceValue = Decimals.copy(newPrice);
                    this.price2Value = applyDiscount(this.priceValue, discountPercent);
                    price2Edit.setText(price2Value.format("0.00"));
                }
            }
            priceEdit.setText(priceValue.format("0.00"));
        }
    }

    /**
     * Skips the second price when it is disabled or its row hidden, then tries the first comment,
     * and confirms when neither can take focus.
     */
    private boolean onPriceEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_DONE
                || (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_UP && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            AppCompatEditText nextEditText = null;
            if (this.price2Edit.isEnabled() && secondPriceRow.getVisibility() == View.VISIBLE) {
                nextEditText = this.price2Edit;
            } else if (this.comment1Edit.isEnabled()) {
                nextEditText = this.comment1Edit;
            } else {
                confirmItem();
                return true;
            }
            nextEditText.requestFocus();
        }
        return true;
    }

    /**
     * Sales only: applies a typed discount percent to priceValue and refreshes the second price.
     */
    private void onDiscountFocusLost(View v, boolean hasFocus) {
        if (!hasFocus) {
            String newDiscountText = Objects.requireNonNull(discountEdit.getText()).toString();
            Decimal newDiscount = Decimals.copy(discountPercent);
            if (!newDiscountText.isEmpty()) {
                try {
                    newDiscount = Decimals.parse(newDiscountText);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                if (newDiscount.compareTo(discountPercent.round(2)) != 0) {
                    // Only values from 0 up to but not including 100 are taken; anything else is
                    // dropped and the field shows the previous percent again. The input filter
                    // already limits entry to two integer digits, e.g. 99.99.
                    if (newDiscount.compareTo(Decimals.ZERO) >= 0 && newDiscount.compareTo(Decimals.HUNDRED) < 0){
                        this.discountPercent = Decimals.copy(newDiscount);
                        this.price2Value = applyDiscount(this.priceValue, discountPercent);
                        price2Edit.setText(price2Value.format("0.00"));
                    }
                }
            }
            discountEdit.setText(discountPercent.toFixed(2));
        }
    }

    /**
     * When price input is disabled application-wide the price fields are skipped and Enter on
     * quantity confirms at once; otherwise focus moves to the first enabled price field, then to
     * the first comment.
     */
    private boolean onQuantitySubmit(TextView v, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_DONE
                || (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_UP && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            if (TAppInvent.getInstance().isPriceInputEnabled()) {
                if (this.priceEdit.isEnabled()) {
                    this.priceEdit.requestFocus();
                } else if (this.price2Edit.isEnabled() && secondPriceRow.getVisibility() == View.VISIBLE){
                    this.price2Edit.requestFocus();
                } else if (this.comment1Edit.isEnabled()) {
                    this.comment1Edit.requestFocus();
                } else {
                    confirmItem();
                }
            } else {
                confirmItem();
            }
        }
        return true;
    }

    /**
     * Bound to the discount field; walks quantity, price, second price and first comment,
     * confirming when none of them is enabled.
     */
    private boolean onFirstFieldSubmit(TextView v, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_DONE
                || (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_UP && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            if (this.quantityEdit.isEnabled()) {
                this.quantityEdit.requestFocus();
            } else if(this.priceEdit.isEnabled()) {
                this.priceEdit.requestFocus();
            } else if(this.price2Edit.isEnabled() && secondPriceRow.getVisibility() == View.VISIBLE) {
                this.price2Edit.requestFocus();
            } else if(this.comment1Edit.isEnabled()) {
                this.comment1Edit.requestFocus();

            } else {
                confirmItem();
                return true;
            }
        }
        return true;
    }
    /**
     * Sales layout: shows the discount and second price rows and loads the item's discount, the
     * resolved base price and the price after discount, giving each field the focus handler that
     * keeps the others in step. It runs after bindViews has found the views and read
     * showNettoBrutto.
     */
    private void setupProductPricing() {
        discountRow.setVisibility(View.VISIBLE);
        secondPriceRow.setVisibility(View.VISIBLE);
        discountPercent = Decimals.copy(item.getDiscount());
        discountEdit.setText(discountPercent.toFixed(2));
        discountEdit.setOnFocusChangeListener((v,hasFocus) -> DocumentItemAddDialog.this.onDiscountFocusLost(v, hasFocus));
        priceValue = DocumentTypeUtils.resolvePrice(this.product, item.getBasePrice());
        priceEdit.setText(priceValue.format("0.00"));
        priceEdit.setOnFocusChangeListener((v,hasFocus) -> DocumentItemAddDialog.this.onPriceFieldFocusLost(v, hasFocus));
        priceFieldLabel.setText(getString(R.string.add_item_dialog_price_discount_before));
        priceView.setText(" " + this.product.getPriceBrutto().format("0.00"));
        priceLabel.setText(getString(R.string.edit_item_dialog_price_brutto));
        if (showNettoBrutto) {
            price2View.setText(" " + this.product.getPriceNetto().format("0.00"));
            price2Label.setText(getString(R.string.edit_item_dialog_price_netto));
            price2Row.setVisibility(View.VISIBLE);
        }
        // price2Value is first set here, so onPrice2FocusLost has a value to compare against; a
        // base of 20.00 with a 5.00% discount gives 19.00.
        price2Value = applyDiscount(priceValue, discountPercent);
        price2Edit.setText(price2Value.format("0.00"));
        price2Edit.setOnFocusChangeListener((v,hasFocus) -> DocumentItemAddDialog.this.onPrice2FocusLost(v, hasFocus));
    }

    /**
     * Layout for trade documents other than sales: the price field holds the net unit price, or
     * the total after discount when priceByValue is set. It reads quantityValue, so bindViews sets
     * the starting quantity before calling it.
     */
    private void setupNettoPricing() {
        if(!hidePurchasePrice) {
            this.priceValue = Decimals.copy(this.product.getPriceNetto());
            // Both totals start as net price times quantity while secondQuantity keeps the value
            // set in bindViews; a net price of 4.50 and quantity 2 give 9.00 for each.
            valueAfterDiscount = Decimals.copy(priceValue);
            valueAfterDiscount = valueAfterDiscount.multiply(quantityValue);
            discountBase = Decimals.copy(priceValue);
            discountBase = discountBase.multiply(quantityValue);
        }
        quantityEdit.setOnFocusChangeListener((v,hasFocus) -> DocumentItemAddDialog.this.onQuantityFocusLost(v, hasFocus));
        priceEdit.setOnFocusChangeListener((v,hasFocus) -> DocumentItemAddDialog.this.onPriceFocusLost(v, hasFocus));
        priceView.setText(" " + this.product.getPriceNetto().format("0.00"));
        priceLabel.setText(getString(R.string.edit_item_dialog_price_netto));
        if(showNettoBrutto) {
            price2View.setText(" " + this.product.getPriceBrutto().format("0.00"));
            price2Label.setText(getString(R.string.edit_item_dialog_price_brutto));
            price2Row.setVisibility(View.VISIBLE);
        }
        priceEdit.setText(priceValue.format("0.00"));
        if(priceByValue){
            priceFieldLabel.setText(getString(R.string.add_item_dialog_value_after_discount));
        }
        else{
            priceFieldLabel.setText(getString(R.string.add_item_dialog_price_discount_after));
        }
        // The label becomes a tap target for onDiscountToggle only for document types that allow
        // value entry and when the environment's app kind matches; if reading the app kind throws,
        // result stays true and the toggle is enabled.
        if (DocumentTypeUtils.allowsPriceByValue(this.documentType)) {
            boolean result = true;
            try{ result = ((TAppInvent.getInstance().getEnvironment().getAppKind()) == PosEnvironment.AppKind.AndroBiller);}
            catch (Exception e) {e.printStackTrace();}

            if (result) {
                priceFieldLabel.setTextColor(ContextCompat.getColor(requireActivity(), R.color.primaryColor));
                priceFieldLabel.setPadding(8, 8, 8, 8);
                priceFieldLabel.setBackground(ContextCompat.getDrawable(InventApp.app,
                        R.drawable.background_lightgrey_with_rounded_corners));

                priceFieldLabel.setOnClickListener(this::onDiscountToggle);
            }
        }
    }

    /**
     * Commits the price field in the net layout. In value mode the typed number is the total after
     * discount and the unit price is derived from it; otherwise it is the unit price and the
     * totals are derived. Empty or unparsable text falls back to the current value of the active
     * mode.
     */
    private void applyPriceInput(){
        String newPriceText = Objects.requireNonNull(priceEdit.getText()).toString();
        Decimal newPrice = Decimals.copy(priceByValue ? valueAfterDiscount : priceValue);

        if (!newPriceText.isEmpty()) {
            try {
                newPrice = Decimals.parse(newPriceText);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        if (priceByValue){
            // Compared at 2 places, so reformatting alone never resets discountBase and
            // secondQuantity.
            if (newPrice.round(2).compareTo(valueAfterDiscount.round(2)) != 0){
                // With quantity zero no unit price can come from a total, so the total is forced
                // to 0.
                if(quantityValue.isZero()){
                    newPrice = Decimals.of(0);
                }
                valueAfterDiscount = Decimals.copy(newPrice);
                // The typed total and the current quantity become the new base pair, so later
                // quantity changes scale from them.
                discountBase = Decimals.copy(newPrice);
                secondQuantity = Decimals.copy(quantityValue);
                try{
                    // Unit price to 4 places: a total of 25.00 for 4 units gives 6.2500. If the
                    // division throws, the unit price becomes 0.
                    priceValue = Decimals.copy(newPrice).divide(quantityValue, 4);
                }
                catch (Exception e){
                    priceValue = Decimals.of(0);
                }
            }
        }
        else{
            // In unit mode the totals follow the price: 6.25 at quantity 4 sets valueAfterDiscount
            // and discountBase to 25.00 and secondQuantity to 4.
            if (newPrice.round(2).compareTo(priceValue.round(2)) != 0) {
                this.priceValue = Decimals.copy(newPrice);
                valueAfterDiscount = Decimals.copy(newPrice);
                valueAfterDiscount = valueAfterDiscount.multiply(quantityValue);
                discountBase = Decimals.copy(newPrice);
                discountBase = discountBase.multiply(quantityValue);
                secondQuantity = Decimals.copy(quantityValue);

            }
        }
        // Shows newPrice, which is the fallback value when the text was empty or did not parse,
        // and 0.00 when a total was forced to zero.
        priceEdit.setText(newPrice.format("0.00"));
    }

    private void hideKeyboard(){
        // Hides only when the keyboard was set to show; hiding never opens it.
        if (this.showKeyboard && getDialog() != null){
            InputMethodManager imm = (InputMethodManager)getDialog().getOwnerActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(requireActivity().getWindow().getDecorView().getWindowToken(), 0);
        }
        // The activity window is set to keep the keyboard hidden whether or not showKeyboard is
        // set.
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }
    /**
     * Every submit path ends here: location changes only store the location, all other types go
     * through validation.
     */
    private void confirmItem(){
        if (DocumentTypeUtils.isLocationChange(documentType)){
            saveLocation();
        }
        else {
            validateAndSave();
        }
    }
    private void validateAndSave(){
        Decimal quantity;

        // Reads the quantity text directly: empty means 1, and unparsable text keeps the last
        // committed quantityValue.
        if (
                quantityEdit.getText() != null &&
                        !quantityEdit.getText().toString().equals("")
        ) {
            try {
                quantity = Decimals.parse(quantityEdit.getText().toString());
            } catch (NumberFormatException e) {
                quantity = Decimals.copy(quantityValue);
            }
        } else {
            quantity = Decimals.copy(Decimals.ONE);
        }
        // On purchase documents in value mode, a quantity typed but not yet committed by focus
        // loss is committed first, so the total in the price field is rescaled before
        // applyItemValues reads it.
        if (quantity.compareTo(quantityValue) != 0 && priceByValue && DocumentTypeUtils.isPurchase(documentType)) {
            applyQuantityInput();
        }
        // The stored quantity includes the barcode multiplier: 3 entered with a multiplier of 12
        // stores 36.
        Decimal totalQuantity = quantity.multiply(barcodeMultiplier);

        applyItemValues(quantity, totalQuantity);
        if (validateQuantity(totalQuantity)) {
            // Confirms unless the mode is Warning and neither exception holds. In Warning mode a
            // sales line with quantity 0 and price 5 passes validateQuantity, fails this test, and
            // the question is asked.
            if ((DocumentTypeUtils.isInventory(documentType) && !item.getPrice().isZero()) ||
                    (!totalQuantity.isZero() && !item.getPrice().isZero()) ||
                    zeroLockMode != ZeroLockMode.Warning) {
                if (callback != null) { callback.onConfirmed(this, item); }
            } else {
                // The question runs on a new thread; a Yes posts finishSave back to the UI thread,
                // and any other answer leaves the dialog open with nothing reported.
                new Thread(() -> DocumentItemAddDialog.this.showZeroWarning()).start();
            }
        }
    }

    /**
     * No checks for location changes: the typed location is stored as is, even when empty, and the
     * callback is told at once.
     */
    private void saveLocation() {
        if(locationEdit.getText() != null) {
            item.setLocation(locationEdit.getText().toString());
        }
        if (callback != null) { callback.onConfirmed(this, item); }
    }

    /**
     * Runs off the UI thread and acts only on the answer showQuestionText returns; any result
     * other than DialogResult2.YES ends here.
     */
    private void showZeroWarning() {
        if (TAppInvent.notifier.showQuestionText(requireActivity(), InventApp.app
                        .getString(R.string.warning),
                InventApp.app
                        .getString(R.string.zero_price_or_quantity_input) + " " +
                InventApp.app
                        .getString(R.string.zero_price_or_quantity_summary), false)
                == pl.com.galnolix.android.core.DialogResult2.YES) {
            requireActivity().runOnUiThread(this::finishSave);
        }
    }

    /**
     * Runs on the UI thread after a Yes; the item already holds the values written before
     * validation.
     */
    private void finishSave() {
        if (callback != null) { callback.onConfirmed(this, item); }
    }

    /**
     * Order matters here: priceByValue is read before bindViews because setupNettoPricing picks
     * its label from it, and configureKeyboard runs after bindViews because it uses the views
     * found there.
     */
    @SuppressLint("InflateParams")
    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Types for which allowsPriceByValue is false open in unit-price mode.
        if (DocumentTypeUtils.allowsPriceByValue(this.documentType)) {
            priceByValue = InventApp.getPrefs().getBoolean("InputPriceByValue", false);
        }
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        // Inflated without a parent; the AlertDialog supplies the container when setView adds the
        // view.
        View adialogView = inflater.inflate(R.layout.dialog_add_product, null);
        AlertDialog.Builder dialogBuilder = this.bindViews(adialogView);
        dialogBuilder.setPositiveButton(R.string.app_save, (dialog, id) -> DocumentItemAddDialog.this.onSaveClick(dialog,id));
        dialogBuilder.setNegativeButton(R.string.app_cancel, (dialog, id) -> DocumentItemAddDialog.this.cancelOnButton(dialog,id));
        dialogBuilder.setOnCancelListener(dialog -> DocumentItemAddDialog.this.cancelDialog(dialog));

        AlertDialog aDialog = dialogBuilder.create();
        aDialog.setOnShowListener(dialog -> DocumentItemAddDialog.this.bindEditorActions(aDialog, dialog));
        configureKeyboard(aDialog);
        return aDialog;
    }
    /**
     * Finds the views, reads settings from the environment, preferences and database, sets the
     * starting quantity and stock display, then selects a layout by document type. The starting
     * quantity, showNettoBrutto and priceEdit are all set before either pricing setup method runs,
     * since both use them. Returns the builder with the view set.
     */
    protected AlertDialog.Builder bindViews(View adialogView){
        boolean showStockDoc;
        boolean showStockInv;
        Decimal stockQ;
        String assortment = "";
        Iterator itrDoc;
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(requireActivity());
        nameView = adialogView.findViewById(R.id.product_name);
        AppCompatTextView barcodeView = adialogView.findViewById(R.id.product_quantity);
        priceView = adialogView.findViewById(R.id.product_price);
        priceLabel = adialogView.findViewById(R.id.product_price_text);
        priceRow = adialogView.findViewById(R.id.row_product_price);
        price2View = adialogView.findViewById(R.id.product_price2);
        price2Label = adialogView.findViewById(R.id.product_price2_text);
        price2Row = adialogView.findViewById(R.id.row_product_price2);
        AppCompatTextView assortmentView = adialogView.findViewById(R.id.product_assortment);
        priceFieldLabel = adialogView.findViewById(R.id.item_price_label);
        secondPriceRow = adialogView.findViewById(R.id.row_price2);
        quantityLabel = adialogView.findViewById(R.id.item_quantity_label);
        unitLabel = adialogView.findViewById(R.id.item_unit_name_label);
        comment1Label = adialogView.findViewById(R.id.item_comment1_label);
        comment2Label = adialogView.findViewById(R.id.item_comment2_label);
        locationLabel = adialogView.findViewById(R.id.item_location_label);
        locationEdit = adialogView.findViewById(R.id.item_location);
        locationRow = adialogView.findViewById(R.id.row_location);
        oldLocationLabel = adialogView.findViewById(R.id.item_old_location_label);
        oldLocationEdit = adialogView.findViewById(R.id.item_old_location);
        oldLocationRow = adialogView.findViewById(R.id.row_old_location);
        discountEdit = adialogView.findViewById(R.id.discount);
        discountEdit.setFocusableInTouchMode(true);
        discountEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Discount accepts at most two integer digits and two decimals, e.g. 12.50.
        discountEdit.setFilters(new InputFilter[]{new DecimalInputFilter(2, 2)});
        discountRow = adialogView.findViewById(R.id.row_discount);
        TableRow stockInventRow = adialogView.findViewById(R.id.row_product_stock);
        AppCompatTextView stockView = adialogView.findViewById(R.id.product_stock_number);
        AppCompatTextView docQuantityView = adialogView.findViewById(R.id.item_doc_quantity);
        this.quantityEdit = adialogView.findViewById(R.id.item_quantity);
        this.quantityEdit.setFocusableInTouchMode(true);
        this.quantityEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Quantity accepts up to nine integer digits and three decimals.
        this.quantityEdit.setFilters(new InputFilter[]{new DecimalInputFilter(9, 3)});
        try{
            // If the environment cannot be read, stockEnabled stays false and a warning is logged.
            PosEnvironment appSettings = TAppInvent.getInstance().getEnvironment();
            stockEnabled = appSettings.getStockMode() > 0;
        }
        catch (Exception e){
            InventApp.logger.log(Level.WARNING, e.getMessage());
        }
        hidePurchasePrice = InventApp.getPrefs().getBoolean("Basic/HidePurchasePrice", false);
        // Only the read-only product price row is hidden; the editable price field still shows.
        if (hidePurchasePrice && DocumentTypeUtils.isPurchase(documentType)){
            priceRow.setVisibility(View.GONE);
        }
        try {
            // The parameter holds a numeric mode code passed to fromCode; null or empty keeps Yes,
            // and a DataException is logged with the mode unchanged.
            String zeroLockingMode = TAppInvent.getInstance().database.getParameter("Inne", "BlokadaZerowychIlosciICen");
            if ((zeroLockingMode != null) && (!zeroLockingMode.isEmpty())) {
                zeroLockMode = ZeroLockMode.fromCode(Integer.parseInt(zeroLockingMode));
            }
        }  catch (DataException ex2){
            InventApp.logger.logException(Level.WARNING, ex2.getMessage(), ex2);
        }
        try{
            // Comment visibility is stored under the document type's settings key; a missing value
            // is created as "true". Boolean.parseBoolean gives true only for "true" in any letter
            // case.
            if (!(DocumentTypeUtils.isInventory(documentType) || DocumentTypeUtils.isLocationChange(documentType))) {
                String key = DocumentTypeUtils.getSettingsKey(documentType);
                String se = TAppInvent.getInstance().database.getParameter("ReceiptItemComment", key);
                if ((se != null) && (!se.isEmpty())) {
                    commentsVisible = Boolean.parseBoolean(se);
                } else {
                    TAppInvent.getInstance().database.setParameter("ReceiptItemComment", key, "true");
                }
            }
        }
        catch (DataException ex2){
            InventApp.logger.logException(Level.WARNING, ex2.getMessage(), ex2);
        }
        if (documentType == DocumentType.dtOrderExternal) {
            try {
                String canEditPrice = TAppInvent.getInstance().database.getParameter("Zakupy", "ZamowieniaEdycjaCeny");
                if (canEditPrice != null) { priceEditable = canEditPrice.equals("1"); }
            } catch (DataException ex2){
                InventApp.logger.logException(Level.WARNING, ex2.getMessage(), ex2);
            }
        }
        // Writes the barcode copied at construction back into the item before it is shown or
        // saved.
        item.setBarcode(barcode);
        // A multiplier other than one changes the quantity label to show it with no decimals, e.g.
        // 12.
        if (item.getBarcodeMultiplier() != null && !item.getBarcodeMultiplier().equals(Decimals.ONE)) {
            Decimal bm = item.getBarcodeMultiplier();
            barcodeMultiplier = bm;
            quantityLabel.setText(getString(R.string.add_item_dialog_quantity_label_barcode_multiplier, bm.toFixed(0)));
            item.setBarcodeMultiplier(barcodeMultiplier);
        }
        try{
            this.unitLabel.setText("[" + this.unitName(this.item.getProduct().getUnitId()) + "]");

        } catch (Exception e){
            e.printStackTrace();
            InventApp.logger.log(Level.WARNING, e.getMessage());
        }
        // Replaced after the label has been set, so a zero multiplier from the item never turns a
        // quantity into zero.
        if (barcodeMultiplier.isZero()){
            barcodeMultiplier = Decimals.ONE;
        }
        // New items start at 1; existing items show their stored quantity converted back to
        // entered units.
        if (isNewItem) {
            quantityEdit.setText(Decimals.of(1).toFixed(3));
            quantityValue = Decimals.of(1);
            secondQuantity = Decimals.of(1);
        }
        else {
            Decimal quant = Decimals.of(0);
            if (barcodeMultiplier.compareTo(Decimals.ONE) == 0) {
                quant = Decimals.copy(item.getQuantity());
            } else if(item.getQuantity().isPositive() && barcodeMultiplier.isPositive()) {
                // The stored total is divided by the multiplier rounding up to whole units: 25
                // with a multiplier of 12 shows 3. A stored quantity of zero or less, with a
                // multiplier other than one, shows 0.
                quant = Decimals.copy(item.getQuantity()).divideRounded(barcodeMultiplier, 0, Decimal.RoundingMode.UP);
            }
            quantityEdit.setText(quant.toFixed(3));
            quantityValue = Decimals.copy(quant);
            secondQuantity = Decimals.copy(quant);
        }
        // Sums the quantities of every line already on the document for the same product id and
        // shows the sum; for a new item the quantity label shows it too. Any exception here is
        // swallowed and the labels keep their earlier text.
        try{
            Decimal docQuantity = Decimals.ZERO;
            itrDoc = TAppInvent.getInstance().getEnvironment().getLines().iterator();
            boolean insert = false;
            DocumentLine docLine;
            while(itrDoc.hasNext()) {
                docLine = (DocumentLine) itrDoc.next();
                if (docLine.getProduct().getId().equals(item.getProduct().getId())) {
                    Decimal prodQantity = docLine.getQuantity();
                    docQuantity = docQuantity.add(prodQantity);
                    insert = true;
                }
            }
            if (insert) {
                docQuantityView.setText(getString(R.string.add_item_dialog_doc_quantity_label, docQuantity.toFixed(3)));
                // With a multiplier the document sum is shown in entered units rounded up: 30 on
                // the document with a multiplier of 12 gives 3.
                if (isNewItem) {
                    if (item.getBarcodeMultiplier() != null && !item.getBarcodeMultiplier().equals(Decimals.ONE)) {
                        Decimal docQLabel = Decimals.of(0);
                        if (docQuantity.isPositive()
                                && barcodeMultiplier.isPositive()) {
                            docQLabel = docQuantity.divideRounded(barcodeMultiplier, 0, Decimal.RoundingMode.UP);
                        }
                        quantityLabel.setText(getString(R.string.add_item_dialog_quantity_label_barcode_quantity_and_multiplier, docQLabel.toFixed(3), barcodeMultiplier.toFixed(0)));
                    } else {
                        quantityLabel.setText(getString(R.string.add_item_dialog_quantity_label_barcode_quantity, docQuantity.toFixed(3)));
                    }
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        this.priceEdit = adialogView.findViewById(R.id.item_price);
        // Price fields accept up to 99 integer digits and two decimals.
        priceEdit.setFilters(new InputFilter[]{new DecimalInputFilter(99, 2)});
        priceEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        priceEdit.setEnabled(priceEditable);
        this.price2Edit = adialogView.findViewById(R.id.item_price2);
        price2Edit.setFilters(new InputFilter[]{new DecimalInputFilter(99, 2)});
        price2Edit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        price2Edit.setEnabled(priceEditable);
        this.comment1Edit = adialogView.findViewById(R.id.item_comment1);
        this.comment2Edit = adialogView.findViewById(R.id.item_comment2);
        String productAssortment;

        try {
            productAssortment = TAppInvent.getInstance().getAssortments()
                    .getAssortment(this.item.getProduct().getAssortmentId()).getLabel();
        } catch (Exception e1) {
            e1.printStackTrace();
            productAssortment = "";
        }

        // A failed assortment lookup gives an empty label; a null label from the lookup leaves the
        // view's text unchanged.
        if (productAssortment != null) {
            assortmentView.setText(productAssortment);
        }
        keyboardButton = adialogView.findViewById(R.id.toggle_keyboard);
        commentsButton = adialogView.findViewById(R.id.toggle_comments);
        commentsButton.setOnClickListener(new DocumentItemAddDialog.ToggleCommentsListener());

        PosEnvironment.StockRegistry sr;
        try {
            sr = TAppInvent.getInstance().getEnvironment().getStockRegistry();
        } catch (Exception e1) {
            e1.printStackTrace();
            sr = null;
        }

        // Without a stock registry the stock comes from the product; with one it is read by
        // product code, and a missing entry shows a placeholder text and logs a severe message.
        if(sr == null) {
            stockQ = this.item.getProduct().getStock();
            stockView.setText(stockQ.toFixed(3));
        } else {
            Decimal stockDetails = sr.getStock(this.item.getProduct().getCode());
            if(stockDetails == null){
                stockView.setText(InventApp.app.getString(R.string.actual_quantity));
                InventApp.logger.log(Level.SEVERE, InventApp.app.getString(R.string.stock_reading_error)
                        + this.item.getProduct().getCode() + InventApp.app.getString(R.string.during_adding_editing_product_on_document));
            }
            else {
                stockQ = sr.getStock(this.item.getProduct().getCode());
                stockView.setText(stockQ.toFixed(3));
            }
        }

        // All three preferences are read before the layout branch below, which uses them.
        SharedPreferences preferences = InventApp.getPrefs();
        showStockInv = preferences.getBoolean("AppStart/ProductStockAddProductDialogInv", false);
        showStockDoc = preferences.getBoolean("AppStart/ProductStockAddProductDialogDoc", false);
        showNettoBrutto = preferences.getBoolean("AppStart/PositionShowNettoBrutto", false);

        // Sales documents use the discount layout and other trade documents the net layout; only
        // these types show the price field and keep the comment toggle.
        if (!DocumentTypeUtils.isInventory(documentType) && !DocumentTypeUtils.isLocationChange(documentType) ) {
            if (DocumentTypeUtils.isSales(documentType)){
                setupProductPricing();
            }
            else{
                setupNettoPricing();
            }
            priceEdit.setVisibility(View.VISIBLE);
            priceFieldLabel.setVisibility(View.VISIBLE);

            setCommentsVisible(commentsVisible);
            if (showStockDoc) {
                stockInventRow.setVisibility(View.VISIBLE);
            }
        } else {
            // Inventory and location changes hide the price field and comments for good: the
            // toggle button is hidden and setCommentsVisible(false) disables both comment fields.
            this.priceEdit.setVisibility(View.GONE);
            this.priceEdit.setEnabled(false);
            priceFieldLabel.setVisibility(View.GONE);
            commentsButton.setVisibility(View.GONE);
            setCommentsVisible(false);
            // For a location change the quantity row is hidden, the new location starts with the
            // environment's current location (empty if reading it throws), and the old location
            // shows the product's location.
            if (DocumentTypeUtils.isLocationChange(documentType)) {
                adialogView.findViewById(R.id.row_quantity).setVisibility(View.GONE);
                String oldLocation;
                try {
                    oldLocation = TAppInvent.getInstance().getEnvironment().getLocation();
                } catch (Exception e) {
                    oldLocation = "";
                }

                locationLabel.setText(getString(R.string.new_location_colon) + " ");
                locationEdit.setText(oldLocation);
                // assortment still holds its empty initial value, so a product without a location
                // shows an empty old location.
                String fromLocation = assortment;
                if (item.getProduct().getLocation() != null) {
                    fromLocation = item.getProduct().getLocation();
                }
                oldLocationEdit.setText(fromLocation);
                locationRow.setVisibility(View.VISIBLE);
                oldLocationRow.setVisibility(View.VISIBLE);
            }
            priceView.setText(" " + this.product.getPriceBrutto().format("0.00"));
            priceLabel.setText(getString(R.string.edit_item_dialog_price_brutto));
            if(showNettoBrutto) {
                price2View.setText(" " + this.product.getPriceNetto().format("0.00"));
                price2Label.setText(getString(R.string.edit_item_dialog_price_netto));
                price2Row.setVisibility(View.VISIBLE);
            }
            // Inventory shows stock by its own preference and location change by the document
            // preference; the trade branch above also uses the document preference.
            if(DocumentTypeUtils.isInventory(documentType) ? showStockInv : (DocumentTypeUtils.isLocationChange(documentType) && showStockDoc)) {
                stockInventRow.setVisibility(View.VISIBLE);
            }
        }
        nameView.setText(this.product.getName());
        nameView.setOnClickListener(new DocumentItemAddDialog.ToggleTitleListener());
        barcodeView.setText(barcode);
        dialogBuilder.setView(adialogView);
        return dialogBuilder;
    }
    /**
     * Applies the keyboard preference to the window and to the quantity and price fields only; the
     * keyboard button is wired in every case, so the keyboard can still be opened by hand.
     */
    protected void configureKeyboard(AlertDialog aDialog){
        if (aDialog.getWindow() != null){

            showKeyboard = InventApp.getPrefs().getBoolean("AppStart/ShowKeyboard", true);
            // With the preference off, focusing these two fields does not raise the keyboard.
            quantityEdit.setShowSoftInputOnFocus(showKeyboard);
            priceEdit.setShowSoftInputOnFocus(showKeyboard);
            if (!showKeyboard) {
                aDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
            else {
                aDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }
        }

        keyboardButton.setOnClickListener(v -> showSoftKeyboard(aDialog, v));
    }
    /**
     * quantity is the entered amount and q the total including the barcode multiplier; the item
     * gets q as its quantity, while a price entered as a total is divided by the entered amount.
     */
    protected void applyItemValues(final Decimal quantity, final Decimal q){


        this.item.setQuantity(q);
        this.item.setComment1(this.comment1Edit.getText() != null &&
                !this.comment1Edit.getText().toString().equals("") ? this.comment1Edit.getText().toString() : "");
        this.item.setComment2(this.comment2Edit.getText() != null &&
                !this.comment2Edit.getText().toString().equals("") ? this.comment2Edit.getText().toString() : "");
        // A price is taken from the field only when price input is enabled application-wide and
        // the field is not empty; unparsable text falls back to the value of the current mode.
        if (((TAppInvent) InventApp.app).isPriceInputEnabled()
                && priceEdit.getText() != null && !priceEdit.getText().toString().equals("")) {
            Decimal price;
            try {
                price = Decimals.parse(priceEdit.getText().toString());
            } catch (NumberFormatException e) {
                price = Decimals.copy(priceByValue ? valueAfterDiscount : priceValue);
            }
            // In value mode the unit price is the total over the entered quantity to 4 places,
            // e.g. 30.00 for 4 gives 7.5000, with price rounding 2; a total quantity of zero or
            // less gives price 0. Unit mode stores the typed price with rounding -1.
            if (priceByValue){
                if (this.item.getQuantity().isPositive() == true){
                    this.item.setPrice(price.divide(quantity, 4));
                }
                else{
                    this.item.setPrice(Decimals.of(0));
                }
                this.item.setPriceRounding(2);
            }

            else{
                this.item.setPrice(price);
                this.item.setPriceRounding(-1);
            }
        }
        else {
            // Without a typed price, inventory lines take the product's gross price and other
            // lines set any non-zero price to 0.
            if (DocumentTypeUtils.isInventory(documentType)) {
                this.item.setPrice(this.item.getProduct().getPriceBrutto());
            }
            else if (!this.item.getPrice().isZero()) {
                this.item.setPrice(Decimals.of(0));
            }
            this.item.setPriceRounding(-1);
        }
        // The discount is kept only on sales documents with a non-empty discount text and a
        // non-zero price; every other case stores 0.
        if (DocumentTypeUtils.isSales(documentType) && discountEdit.getText() != null &&
                !discountEdit.getText().toString().equals("")
                && !this.item.getPrice().isZero()) {
            this.item.setDiscount(Decimals.parse(discountEdit.getText().toString()));
        }
        else {
            this.item.setDiscount(Decimals.of(0));
        }
    }
    /**
     * Hidden comment fields are also disabled, and the editor handlers test isEnabled, so hidden
     * comments drop out of the Enter chain.
     */
    protected void setCommentsVisible(boolean visible){
        if (visible) {
            comment1Edit.setVisibility(View.VISIBLE);
            comment1Label.setVisibility(View.VISIBLE);
            comment2Edit.setVisibility(View.VISIBLE);
            // With stock mode on, comments are visible but cannot be edited.
            if (! stockEnabled){
                comment1Edit.setEnabled(true);
                comment2Edit.setEnabled(true);
            }
            else{
                comment1Edit.setEnabled(false);
                comment2Edit.setEnabled(false);
            }
            comment2Label.setVisibility(View.VISIBLE);
        }
        else{
            comment1Edit.setVisibility(View.GONE);
            comment1Edit.setEnabled(false);
            comment1Label.setVisibility(View.GONE);
            comment2Edit.setVisibility(View.GONE);
            comment2Edit.setEnabled(false);
            comment2Label.setVisibility(View.GONE);
        }
    }
    /**
     * Checks the total quantity in order: the maximum, the inventory exceptions, the zero lock,
     * then the sales rule; it shows a message and returns false at the first failure.
     */
    protected boolean validateQuantity(final Decimal quantity){

        // The limit comes from the "Basic/DocumentMaxQuantity" preference string, 9999 by default,
        // and applies to the total: 1000 entered with a multiplier of 12 gives 12000 and is
        // rejected.
        if ((quantity.longValue())
                > (Long.parseLong(InventApp.getPrefs()
                .getString("Basic/DocumentMaxQuantity", "9999")))) {

            TAppInvent.notifier.showMessageText(requireActivity(),
                    InventApp.app.getString(R.string.max_quantity_exceeded),
                    InventApp.app.getString(R.string.enter_correct_product_amount));
            return false;
        }
        // Inventory lines for a product with a non-zero gross price pass in any mode; a line with
        // zero price, quantity and stock passes only in YesInvent mode and otherwise falls through
        // to the checks below.
        if (DocumentTypeUtils.isInventory(documentType)){
            if (!product.getPriceBrutto().isZero()){
                return true;
            }
            else if (item.getPrice().isZero() && quantity.isZero()
                    && item.getProduct().getStock().isZero()){
                if (zeroLockMode == ZeroLockMode.YesInvent){
                    return true;
                }
            }
        }
        // The message names the quantity when it is zero, otherwise the price.
        if ((quantity.isZero() || item.getPrice().isZero()) && (zeroLockMode == ZeroLockMode.Yes || zeroLockMode == ZeroLockMode.YesInvent)){
            String msg;
            if (quantity.isZero()) {
                msg = InventApp.app.getString(R.string.zero_quantity_input_lock);
            }
            else{
                msg = InventApp.app.getString(R.string.zero_price_input_lock);
            }
            TAppInvent.notifier.showMessage(requireActivity(), msg,
                    InventApp.app.getString(R.string.correct_indicated_value));
            return false;
        }
        else if (quantity.isZero() && item.getPrice().isZero() && DocumentTypeUtils.isSales(documentType)) {
            // Reached in modes No and Warning: on sales documents a line with both quantity and
            // price zero is still rejected.
            TAppInvent.notifier.showMessageText(requireActivity(),
                    InventApp.app
                            .getString(R.string.error), InventApp.app
                            .getString(R.string.price_and_quantity_zero_on_sales_doc) + " " + InventApp.app
                            .getString(R.string.correct_one_of_indicated_values));
            return false;
        }
        return true;
    }

    // price * (100 - discount) / 100, rounded to 2 decimal places
    protected Decimal applyDiscount(Decimal price, Decimal discount) {
        // The factor is taken to 4 places before multiplying: 19.99 with 10% is 19.99 * 0.9000 =
        // 17.991, rounded to 17.99. A null discount returns the price argument itself.
        if (discount != null) {
            Decimal discForUnit = Decimals.of(100);
            discForUnit = discForUnit.subtract(discount);
            discForUnit = discForUnit.divide(Decimals.of(100), 4);
            price = Decimals.copy(price);
            price = price.multiply(discForUnit);
            price = price.round(2);
        }
        return price;
    }

    /**
     * Blocks any edit whose resulting text would not be a decimal of the allowed shape, by
     * building the text the edit would produce and testing it against the pattern.
     */
    static class DecimalInputFilter implements InputFilter {

        Pattern mPattern;

        /**
         * Up to the given number of integer digits, then optionally a point with up to the given
         * decimals; with 2 and 2, "12.5", "1." and ".5" match while "123" does not. The empty
         * string matches too, so a field can be cleared.
         */
        @SuppressWarnings("SameParameterValue")
        DecimalInputFilter(int digitsBeforeZero, int digitsAfterZero) {
            mPattern = Pattern.compile("^\\d{0," + digitsBeforeZero + "}" + "(\\.\\d{0," + digitsAfterZero + "})?$");
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The candidate is the current text with the range dstart to dend replaced by the new
            // characters.
            CharSequence res = TextUtils.concat(dest.subSequence(0, dstart),
                    source.subSequence(start, end),
                    dest.subSequence(dend, dest.length()));
            // Returning "" cancels the whole edit and null keeps it. Deletions are tested too:
            // removing the point from "12.3" would give "123", which is refused with two integer
            // digits.
            if (!mPattern.matcher(res).matches()) {
                return "";
            }
            return null;
        }

    }
    /**
     * Commits the quantity field. Empty or unparsable text keeps quantityValue, and the field is
     * rewritten with three decimals.
     */
    protected void applyQuantityInput(){
        String newQuantityText = Objects.requireNonNull(quantityEdit.getText()).toString();
        Decimal newQuantity = Decimals.copy(quantityValue);

        if (!newQuantityText.isEmpty()) {
            try {
                newQuantity = Decimals.parse(newQuantityText);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // In value mode a changed quantity rescales the total: discountBase 20.00 fixed at
            // secondQuantity 2 becomes 30.00 for quantity 3. The base pair stays as it is, so
            // further changes scale from it; if the calculation throws, the field shows 0.00.
            if (priceByValue){
                if(newQuantity.compareTo(quantityValue) != 0){
                    Decimal price = Decimals.of(0);
                    try{
                        price = Decimals.copy(discountBase);
                        price = price.multiply(newQuantity).divide(secondQuantity,2);
                    }
                    catch (Exception e){}
                    priceEdit.setText(price.format("0.00"));
                    this.valueAfterDiscount = Decimals.copy(price);

                }

            }
            quantityValue = Decimals.copy(newQuantity);
        }
        quantityEdit.setText(quantityValue.toFixed(3));
    }
    /**
     * Reports a cancel to the callback; onDismiss calls it after every dismissal, so it also runs
     * for dismissals that follow onConfirmed.
     */
    public void dismissDialog() {
        if (callback != null) { callback.onCancelled(this, null); }
    }

    /**
     * Styles the window before the view is created: a rounded background and no title bar.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null){
            getDialog().getWindow().setBackgroundDrawable(ContextCompat.getDrawable(InventApp.app, R.drawable.background_white_rounded_corners_insent));
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialog){
        hideKeyboard();
        super.onDismiss(dialog);
        dismissDialog();
        try {
            // Saves the comment toggle under the same key bindViews read, only for the types that
            // show comments; a DataException is printed and the setting is not stored.
            if (!(DocumentTypeUtils.isInventory(documentType) || DocumentTypeUtils.isLocationChange(documentType))) {
                String key = DocumentTypeUtils.getSettingsKey(documentType);
                if (commentsVisible) {
                    ((TAppInvent) InventApp.app).database.setParameter("ReceiptItemComment", key, "true");
                } else {
                    ((TAppInvent) InventApp.app).database.setParameter("ReceiptItemComment", key, "false");
                }
            }
        } catch (DataException e2) {
            e2.printStackTrace();
        }
    }

}
