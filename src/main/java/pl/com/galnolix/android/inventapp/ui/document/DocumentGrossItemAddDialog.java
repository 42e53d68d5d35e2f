/*
 * A dialog fragment for adding one line to the current document, with its prices shown as gross
 * amounts. onCreateDialog inflates the layout and calls initViews, which binds the views, builds a
 * DocumentRowEditor over the price and discount inputs, fills in the starting quantity and
 * configures the rows according to the document type. On OK, onOkClicked scales the entered
 * quantity, and applyValuesToItem writes every input into the shared DocumentContext.
 * needsConfirmation then checks that item, and saveItem runs a stock check before checkOrderThen
 * hands control to a DialogActionRunnable. The fields that initViews binds must exist before any
 * of these later steps read them.
 */
package pl.com.galnolix.android.inventapp.ui.document;

import android.text.InputType;
import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TableRow;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import java.math.BigDecimal;
import java.util.Objects;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.document.itemdialog.BaseDocumentItemAddDialog;
import pl.com.galnolix.android.inventapp.ui.document.itemdialog.BaseDocumentItemDialog;

import unnamed.BitmapPrintFactory;
import unnamed.CurrencyFocusListener;
import unnamed.Customer;
import unnamed.DataException;
import unnamed.Decimal;
import unnamed.DeferredActionTask;
import unnamed.DeliveryFieldHelper;
import unnamed.DialogActionRunnable;
import unnamed.DialogClickListener;
import unnamed.DialogShowListener;
import unnamed.DialogToggleAction;
import unnamed.DialogValueRunnable;
import unnamed.Document;
import unnamed.DocumentContext;
import unnamed.DocumentItemRefresher;
import unnamed.ProductValue;
import unnamed.ReceiptItem2;
import unnamed.DocumentRowEditor;
import unnamed.DocumentType;
import unnamed.DocumentUtils;
import unnamed.Failures;
import unnamed.IntObserver;
import unnamed.InventApp;
import unnamed.LotControlProfile;
import unnamed.MathUtil;
import unnamed.MoneyConstants;
import unnamed.MultiTaskCallback;
import unnamed.PatternInputFilter;
import unnamed.Product;
import unnamed.ViewUtilsApi19Helper;
import unnamed.QuantitySummary;
import unnamed.RasterEncoder;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import unnamed.ThreadUtil;
import unnamed.UiHelpers;

public class DocumentGrossItemAddDialog extends BaseDocumentItemAddDialog {
    /**
     * Governs whether the row editor's quantityField and priceField are enabled; the discount
     * field does not depend on it.
     */
    public boolean editable;
    public Product docItem;
    /**
     * Lot settings for the document; when selectLotOnOutcome is 1 on a lot-controlled product,
     * confirm opens the edit dialog instead of posting the item.
     */
    public LotControlProfile docSettings;

    /**
     * Taken from the current document's salesWithoutStock, but only for WZ and order-from-customer
     * documents. saveItem checks stock only for the values 2 and 0, so the default 1 never
     * triggers that check.
     */
    public int sourceType = 1;
    /**
     * Holds the result of DeliveryFieldHelper.applyDeliveryState; when it is 3, applyValuesToItem
     * copies the customer text into the item's locationText.
     */
    public int editMode = 1;
    public AppCompatTextView quantityLabel;
    public AppCompatTextView discountLabel;
    public AppCompatTextView priceLabel;
    public AppCompatTextView titleText;
    public AppCompatTextView vatLabel;
    public AppCompatTextView unitLabel;
    public AppCompatTextView customerLabel;
    public AppCompatEditText quantityEdit;
    public AppCompatEditText unitPriceEdit;
    public AppCompatEditText discountEdit;
    public AppCompatEditText customerEdit;
    public AppCompatEditText remarkEdit;
    public AppCompatEditText commentEdit;
    public AppCompatEditText discountValueEdit;
    public TableRow priceRow;
    public AppCompatTextView stockLabel;
    public AppCompatTextView totalValueText;
    public AppCompatTextView netTotalText;
    public TableRow quantityRow;
    public TableRow unitRow;
    public TableRow discountRow;
    public TableRow commentRow;
    public TableRow customerRow;
    public TableRow extraRow;
    public TableRow infoRow;
    public AppCompatTextView infoLabel;
    /**
     * Returned by getConfirmButton, so this button, rather than a field with another name, acts as
     * the confirm button.
     */
    public ImageButton scanButton;
    public ImageButton priceButton;
    public ImageButton customerButton;
    /**
     * Built in initViews. Its quantityField shows the undiscounted unit price, its priceField
     * shows the price after discount, and its discountField shows the discount.
     */
    public DocumentRowEditor itemHolder;

    /**
     * Copies its arguments into the fields; docItem and itemKey are read from documentItem, so
     * documentItem must not be null.
     */
    public DocumentGrossItemAddDialog(
            DocumentContext documentItem,
            DocumentType documentType,
            boolean autoSave,
            boolean editable,
            boolean lotChanged,
            LotControlProfile docSettings,
            int documentMode
    ) {
        super();
        MoneyConstants.valueOf(1);
        this.autoSave = autoSave;
        this.documentItem = documentItem;
        this.docItem = documentItem.product;
        this.itemKey = documentItem.itemKey;
        this.documentType = documentType;
        this.editable = editable;
        this.lotChanged = lotChanged;
        this.docSettings = docSettings;
        this.documentMode = documentMode;
    }

    /**
     * Only an order-from-customer current document triggers a customer lookup. A DataException
     * from that lookup shows an error and returns without running doContinue. In every other case
     * doContinue runs, whether or not the customer is found and whatever its maxCredit holds.
     */
    public static void checkOrderThen(FragmentActivity context, final Runnable doContinue) {
        final TAppInvent app = (TAppInvent) InventApp.app;
        Document currentDoc = app.currentDocument;
        if (currentDoc != null && currentDoc.documentType == DocumentType.dtOrderFromCustomer) {
            try {
                Customer customer = app.database.findCustomer(currentDoc.customerId);
                if (customer != null && customer.maxCredit != null && customer.maxCredit.isPositive()) {
                    ((TAppInvent) InventApp.app).getClass();
                }
            } catch (DataException e) {
                // The return below is the only path that skips doContinue.
                String message = InventApp.app.getApplicationContext().getString(R.string.dialog_title_error);
                TAppInvent.notifier.showErrorDetails(context, message, e.getMessage(), e);
                return;
            }
        }
        doContinue.run();
    }

    @Override
    public int getDialogType() {
        return 1;
    }

    @Override
    public final AppCompatEditText[] getEditTexts() {
        return new AppCompatEditText[]{
                quantityEdit,
                unitPriceEdit,
                discountEdit,
                customerEdit,
                discountValueEdit
        };
    }

    @Override
    public final ImageButton getConfirmButton() {
        return scanButton;
    }

    @Override
    public void notifyCancel() {
        postEvent(2, null);
    }

    @Override
    public final void onDialogClosed() {
        if (!DocumentUtils.isInventory(this.documentType) && !DocumentUtils.isLocation(this.documentType)) {
            DocumentType docType = this.documentType;
            boolean isClosing = this.closing;

            MultiTaskCallback callback = new MultiTaskCallback(docType, isClosing, 0);

            Completable task = Completable.fromAction(callback::run)
                    .subscribeOn(Schedulers.single());

            Failures failures = new Failures(22);
            IntObserver observer = new IntObserver(13);

            // Completable.subscribe(onComplete, onError): failures::run runs when the task
            // completes and observer::accept receives any error. The Disposable goes to
            // lifecycleCleaner.
            Disposable relay = task.subscribe(failures::run, observer::accept);

            this.lifecycleCleaner.add(relay);
        }
    }

    /**
     * Lot selection is offered only when all three conditions hold: lots are enabled, the product
     * has lotControl, and docSettings is non-null with selectLotOnOutcome equal to 1. Otherwise
     * the item is posted at once as event 1.
     */
    public final void confirm() {
        boolean useLot = this.lotEnabled && (this.documentItem.product.lotControl != null);
        if (useLot
                && (this.docSettings != null)
                && (this.docSettings.selectLotOnOutcome == 1)) {
            showEditDialog();
        } else {
            postEvent(1, this.documentItem);
        }
    }

    /**
     * Returns a builder whose view is already set; onCreateDialog adds the buttons. The setup
     * splits into two branches: price and discount for ordinary documents, and a reduced layout
     * for inventory and location documents.
     */
    public final AlertDialog.Builder initViews(View v) {
        FragmentActivity ctx = requireActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);

        bindViews(v);

        this.titleText = v.findViewById(R.id.currentItemName);
        this.totalValueText = v.findViewById(R.id.itemQuantityOrValue);
        this.netTotalText = v.findViewById(R.id.itemPriceValue);
        this.priceRow = v.findViewById(R.id.docItemPriceTableRow);

        this.quantityLabel = v.findViewById(R.id.itemQuantityLabel);
        this.discountLabel = v.findViewById(R.id.itemDiscountLabel);
        this.priceLabel = v.findViewById(R.id.itemPriceLabel);
        this.quantityRow = v.findViewById(R.id.docItemQuantityTableRow);
        this.unitRow = v.findViewById(R.id.docItemQuantityUnitTableRow);


        this.vatLabel = v.findViewById(R.id.vatValue);
        this.unitLabel = v.findViewById(R.id.docQuantityUnit);
        this.customerLabel = v.findViewById(R.id.customerLabel);
        this.customerEdit = v.findViewById(R.id.customerEdit);
        this.commentRow = v.findViewById(R.id.commentTabRow);
        this.remarkEdit = v.findViewById(R.id.remarkEdit);
        this.customerRow = v.findViewById(R.id.customerTabRow);
        this.commentEdit = v.findViewById(R.id.commentEdit);
        this.extraRow = v.findViewById(R.id.commentExtraTabRow);
        this.discountValueEdit = v.findViewById(R.id.docItemDiscountValue);
        this.discountRow = v.findViewById(R.id.docItemDiscountTableRow);

        this.infoRow = v.findViewById(R.id.docItemInfoTableRow);
        this.infoLabel = v.findViewById(R.id.docItemInfoValue);

        this.quantityEdit = v.findViewById(R.id.itemQuantityEdit);
        this.stockLabel = v.findViewById(R.id.stockValue);
        this.unitPriceEdit = v.findViewById(R.id.itemUnitPriceEdit);
        this.discountEdit = v.findViewById(R.id.itemTotalDiscountValueEdit);
        this.scanButton = v.findViewById(R.id.scanButton);
        this.priceButton = v.findViewById(R.id.priceButton);
        this.customerButton = v.findViewById(R.id.customerButton);

        // Must be created before the holder's fields are configured below, because those fields
        // come from this editor.
        itemHolder = new DocumentRowEditor(documentItem, docItem, documentType,
                unitPriceEdit, discountEdit, discountValueEdit,
                quantityLabel, discountLabel, priceLabel, totalValueText, unitRow, discountRow
        );

        loadInstanceId();

        // The comment field also serves as the lot input; applyValuesToItem reads lotNumber from
        // commentEdit when lotEnabled is set.
        setupLotField(this.docSettings, this.docItem, this.commentEdit);

        // Setup Quantity Edit
        BaseDocumentItemDialog.setupNumericInput(this.quantityEdit);

        // Setup Item Holder inputs
        AppCompatEditText qtyField = itemHolder.quantityField;
        // The quantity and price fields get identical filters and input types, while the discount
        // field gets PatternInputFilter(2, 2).
        qtyField.setFilters(new InputFilter[]{new PatternInputFilter(99, 2)});
        qtyField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // The same editable flag enables or disables both the quantity and the price field.
        boolean qtyEnabled = this.editable;
        qtyField.setEnabled(qtyEnabled);

        AppCompatEditText priceField = itemHolder.priceField;
        priceField.setFilters(new InputFilter[]{new PatternInputFilter(99, 2)});
        priceField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        priceField.setEnabled(qtyEnabled);

        AppCompatEditText discountField = itemHolder.discountField;
        discountField.setFocusableInTouchMode(true);
        discountField.setFilters(new InputFilter[]{new PatternInputFilter(2, 2)});
        discountField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);


        bindInfo(v, this.titleText);

        // Get Document Info
        boolean hasDoc = false;
        // If the document lookup throws, the error is logged and hasDoc stays false, so otherVal
        // is never read and resolveValue receives null.
        try {
            TAppInvent app = (TAppInvent) InventApp.app;
            hasDoc = DocumentUtils.isCompletionRequired(app.getCurrentDocument());
        } catch (Exception e) {
            InventApp.logger.logMessage(Level.WARNING, e.getMessage());
        }

        bindDocumentKey(this.vatLabel);

        Decimal otherVal = null;

        if (hasDoc) {
            TAppInvent mApp2 = (TAppInvent) InventApp.app;
            otherVal = mApp2.documentState.getQuantity(this.documentItem.itemId);
        }

        DocumentContext ctxItem = this.documentItem;
        Decimal qtyVal = this.selectedUnit;
        // A new line starts at 1, unless its code carried a quantity (a weighed code).
        boolean warning = this.hasWarning && ctxItem.quantity.isZero();
        boolean auto = this.autoSave;

        qtyVal = RasterEncoder.resolveValue(ctxItem, qtyVal, warning, auto, hasDoc, otherVal);
        // The resolved quantity is shown with three decimal places.
        this.quantityEdit.setText(qtyVal.format(3));

        qtyVal.toBigDecimal().add(BigDecimal.ZERO);

        // Any exception here is only logged; in that case stockLabel and vatLabel are not filled.
        try {
            TAppInvent a2 = (TAppInvent) InventApp.app;
            QuantitySummary total = sumQuantities(a2.getCurrentDocument().getItems());
            // Passed as true only for an auto-saved line on a document that needs no completion.
            boolean zeroProfile = this.autoSave && !hasDoc;
            bindQuantityText(this.stockLabel, this.vatLabel, total, zeroProfile);
        } catch (Exception e) {
            InventApp.logger.logMessage(Level.WARNING, e.getMessage());
        }

        this.unitLabel.setText(getString(R.string.label_unit_name, DocumentCompletionNetItemAddDialog.describeItem(this.documentItem.product.unitNameId)));
        // isNotSuppressed returns the negation of this flag, and both the flag and its negation
        // feed setFieldsVisible and applyDeliveryState.
        this.itemChanged = BaseDocumentItemAddDialog.isScreenSizeKnown();

        if ((this.documentType == DocumentType.dtWZ || this.documentType == DocumentType.dtOrderFromCustomer)) {
            TAppInvent a4 = (TAppInvent) InventApp.app;
            Document d4 = a4.currentDocument;
            // A salesWithoutStock that isn't a number leaves sourceType as it was (1 by default).
            if (d4 != null) {
                String sVal = d4.salesWithoutStock;
                int fallback = this.sourceType;
                try {
                    // Integer.parseInt(null) also throws NumberFormatException, so a null
                    // salesWithoutStock likewise keeps the current mode.
                    fallback = Integer.parseInt(sVal);
                } catch (RuntimeException e) {
                    // keep the current mode
                }
                this.sourceType = fallback;
            }
        }

        // Each listener is attached only when the button exists in the inflated layout.
        View priceBtn = this.priceButton;
        DialogActionRunnable params = new DialogActionRunnable(this, 2);
        if (priceBtn != null) {
            priceBtn.setOnClickListener(new DialogToggleAction(this, params));
        }

        View custBtn = this.customerButton;
        int preset = this.docItem.productId;
        if (custBtn != null) {
            custBtn.setOnClickListener(new DocumentItemRefresher(this, preset));
        }

        if (!DocumentUtils.isInventory(this.documentType) && !DocumentUtils.isLocation(this.documentType)) {
            DocumentRowEditor holder = this.itemHolder;
            Product itemRef = holder.product;
            DocumentContext docCtx = holder.owner;

            // The third ';'-separated field of the document's metadata becomes pricePrecision; for
            // example "x;y;1" gives 1, while fewer than three fields keep the editor's earlier
            // value. quantityPrecision takes the document's storeId. A parse failure is logged,
            // and it also skips the storeId assignment.
            try {
                TAppInvent a6 = (TAppInvent) InventApp.app;
                String scanModeStr = a6.getCurrentDocument().metadata;
                String[] scanModeArr = ThreadUtil.split(scanModeStr, ";");
                if (scanModeArr.length >= 3) {
                    holder.pricePrecision = Integer.parseInt(scanModeArr[2]);
                }
                holder.quantityPrecision = ((TAppInvent) InventApp.app).getCurrentDocument().storeId;
            } catch (Exception e) {
                InventApp.logger.logException(Level.WARNING, e.getMessage(), e);
            }

            // When a discount applies, the line's discount is copied into amountTotal and shown
            // with two decimals. Otherwise the discount is zero, the tax and discount rows are
            // hidden, and the total is labelled as the net price.
            boolean inRange = DocumentUtils.isDiscountApplicable(holder.documentType, holder.pricePrecision);
            if (inRange) {
                Decimal discVal = docCtx.discount;
                holder.amountTotal = new Decimal(discVal);
                holder.discountField.setText(holder.amountTotal.format(2));

                CurrencyFocusListener discFocus = new CurrencyFocusListener(holder, 0);
                holder.discountField.setOnFocusChangeListener(discFocus);
            } else {
                holder.amountTotal = new Decimal(0);
                holder.taxRow.setVisibility(View.GONE);
                holder.discountRow.setVisibility(View.GONE);
                holder.totalLabel.setText(R.string.label_net_price);
            }

            // A pricePrecision of 0 selects among six price labels, and any other value among
            // four. A priceType outside the listed cases falls back to label 1; for example,
            // priceType 5 with pricePrecision 1 shows "1 of 4".
            int currentKey = docCtx.priceType;
            int labelInt;

            if (holder.pricePrecision == 0) {
                switch (currentKey) {
                    case 2: labelInt = R.string.label_price_2_of_6; break;
                    case 3: labelInt = R.string.label_price_3_of_6; break;
                    case 4: labelInt = R.string.label_price_4_of_6; break;
                    case 5: labelInt = R.string.label_price_5_of_6; break;
                    case 6: labelInt = R.string.label_price_6_of_6; break;
                    default: labelInt = R.string.label_price_1_of_6; break;
                }
            } else {
                switch (currentKey) {
                    case 2: labelInt = R.string.label_price_2_of_4; break;
                    case 3: labelInt = R.string.label_price_3_of_4; break;
                    case 4: labelInt = R.string.label_price_4_of_4; break;
                    default: labelInt = R.string.label_price_1_of_4; break;
                }
            }

            holder.taxLabel.setText(labelInt);
            holder.netLabel.setText(labelInt);

            // The undiscounted price comes from the product for the line's priceType, unless
            // forcePrice replaces it with a value computed from the line's own price and the
            // product's VAT rate.
            holder.taxTotal = DocumentUtils.getAmountForItem(docCtx.priceType, itemRef, holder.documentType, holder.pricePrecision, holder.quantityPrecision);
            // The price a code carried is shown in place of the product's (as the edit dialog shows a line's).
            if (docCtx.forcePrice) {
                holder.taxTotal = DocumentUtils.calculateValue(docCtx.price, itemRef.vatRate, holder.pricePrecision, holder.documentType);
            }
            String formattedTax = holder.taxTotal.format("0.00");
            holder.quantityField.setText(formattedTax);

            CurrencyFocusListener quantityFocus = new CurrencyFocusListener(holder, 2);
            holder.quantityField.setOnFocusChangeListener(quantityFocus);

            // The product's price1 is shown with a leading space and two decimals.
            holder.grossLabel.setText(" " + itemRef.price1.format("0.00"));

            // The discounted price is derived from the undiscounted price and amountTotal, so it
            // reflects the discount set above.
            holder.grossTotal = DocumentRowEditor.applyDiscount(holder.taxTotal, holder.amountTotal);
            String formattedWithDisc = holder.grossTotal.format("0.00");
            holder.priceField.setText(formattedWithDisc);

            // Each of the three fields gets its own listener index: 0 for discount, 2 for the
            // undiscounted price, 1 for the discounted price.
            CurrencyFocusListener priceFocus = new CurrencyFocusListener(holder, 1);
            holder.priceField.setOnFocusChangeListener(priceFocus);

            // A preference value of 3, which is also the default, defers to the database setting.
            // A missing setting, a non-numeric value or a failed read all give 1. Mode 0 locks the
            // discounted price and mode 2 locks the undiscounted one; any other value leaves both
            // editable.
            int mode = UiHelpers.getPreferenceInt((TAppInvent) InventApp.app, "Basic/SalesPriceEdit", 3);
            if (mode == 3) {
                try {
                    TAppInvent a9 = (TAppInvent) InventApp.app;
                    String dbVal = a9.database.readSetting("Sprzedaz", "SprzedazEdycjaCenyJednostkowejPoRabacie");

                    if (dbVal != null) {
                        try {
                            mode = Integer.parseInt(dbVal);
                        } catch (RuntimeException e) {
                            mode = 1;
                        }
                    } else {
                        mode = 1;
                    }
                } catch (Throwable th) {
                    mode = 1;
                }
            }
            switch (mode) {
                case 0: holder.priceField.setEnabled(false); break;
                case 2: holder.quantityField.setEnabled(false); break;
            }

            setFieldsVisible(this.closing, this.itemChanged);
            // !isNotSuppressed() is simply itemChanged, passed here a second time in negated form.
            this.editMode = DeliveryFieldHelper.applyDeliveryState(
                    this, this.documentType, BaseDocumentItemDialog.hasActiveDocument(),
                    !isNotSuppressed(), this.lotChanged, this.hasWarning, this.documentItem.locationText,
                    this.customerLabel, this.customerEdit, this.commentRow
            );
        } else {
            // Inventory and location documents take no price entry: the unit price is disabled and
            // the quantity, unit, discount and price-button rows are hidden.
            this.unitPriceEdit.setEnabled(false);
            this.quantityRow.setVisibility(View.GONE);
            this.unitRow.setVisibility(View.GONE);
            this.discountRow.setVisibility(View.GONE);
            this.priceButton.setVisibility(View.GONE);

            setFieldsVisible(this.closing, this.itemChanged);

            // Location documents show the document title in the customer row and the product's
            // location in remarkEdit; a null document or a null location gives an empty string.
            if (DocumentUtils.isLocation(this.documentType)) {
                View view = v.findViewById(R.id.commentExtraTabView);
                view.setVisibility(View.GONE);

                TAppInvent app2 = (TAppInvent) InventApp.app;
                Document d8 = app2.currentDocument;
                String custCode = (d8 != null) ? d8.title : "";

                String labelText = getString(R.string.label_customer_prefix) + " ";
                this.customerLabel.setText(labelText);
                this.customerEdit.setText(custCode);
                this.commentRow.setVisibility(View.VISIBLE);

                String locName = this.documentItem.product.location;
                String valName = (locName != null) ? locName : "";
                this.remarkEdit.setText(valName);
                this.customerRow.setVisibility(View.VISIBLE);
            } else {
                this.commentRow.setVisibility(View.GONE);
            }

            if (DocumentUtils.isInventory(this.documentType)) {
                this.customerButton.setVisibility(View.VISIBLE);
            }

            // Outside the priced branch, the product's price1 is shown as the total value.
            String val8 = " " + this.docItem.price1.format("0.00");
            this.totalValueText.setText(val8);
        }

        bindCounterRow(this.infoRow, this.infoLabel);

        // When saveRequested is set, an extra row shows the product's purchase net price.
        if (this.saveRequested) {
            Decimal v10 = this.docItem.purchaseNetPrice;
            String fmt = " " + v10.format("0.00");
            this.netTotalText.setText(fmt);
            this.priceRow.setVisibility(View.VISIBLE);
        }

        builder.setView(v);
        return builder;
    }

    /**
     * A null Editable gives an empty string instead of an exception.
     */
    public final String getTrimmedCustomerText() {
        if (this.customerEdit.getText() == null) {
            return "";
        }
        Editable customerText = this.customerEdit.getText();
        return customerText.toString().trim();
    }

    public boolean isNotSuppressed() {
        return !this.itemChanged;
    }

    /**
     * Location documents store only the trimmed customer text as the new location and post event
     * 1, with no quantity or price checks.
     */
    public void onOkClicked() {
        int targetEvent = 1;

        if (DocumentUtils.isLocation(this.documentType)) {
            String newLocation = getTrimmedCustomerText();
            this.documentItem.locationText = newLocation;
            postEvent(targetEvent, this.documentItem);
            return;
        }

        // The entered quantity is multiplied by the selected unit. Example: 2 entered with a unit
        // of 6 stores 12. If the text can't be parsed, MoneyConstants.ZERO is used.
        Decimal quantity = MathUtil.parseDecimal(this.quantityEdit, MoneyConstants.ZERO);
        Decimal scaledQty = quantity.multiply(this.selectedUnit);

        // The item is updated first because needsConfirmation reads documentItem.price, which
        // applyValuesToItem may have just set or cleared.
        applyValuesToItem(scaledQty);
        if (needsConfirmation(scaledQty)) {
            saveItem();
        }
    }

    /**
     * An inventory line that already has a non-zero price is posted straight away. Otherwise
     * BitmapPrintFactory.resolveCode decides: code 5 defers the action to a background
     * DeferredActionTask, and any other code goes through confirm.
     */
    public void processValue(Decimal qtyVal) {
        if (DocumentUtils.isInventory(this.documentType) && !this.documentItem.price.isZero()) {
            postEvent(1, this.documentItem);
            return;
        }

        Decimal val1 = this.documentItem.price;
        int modeVal = this.pageIndex;

        int limit = BitmapPrintFactory.resolveCode(qtyVal, val1, modeVal);

        if (limit == 5) {
            DialogActionRunnable runnable = new DialogActionRunnable(this, 5);
            new Thread(new DeferredActionTask(4, this, runnable)).start();
            return;
        }

        confirm();
    }

    /**
     * Writes every input into documentItem in a fixed order: quantity, texts, location, price,
     * discount, then lot. Because the price is set before the discount, a price that ends at zero
     * also forces the discount to zero.
     */
    public final void applyValuesToItem(Decimal value) {
        this.documentItem.quantity = value;

        saveTexts();

        String val1 = "";
        // A null or empty text is stored as an empty string, never as null.
        if (this.firstEditText.getText() != null && !this.firstEditText.getText().toString().isEmpty()) {
            val1 = this.firstEditText.getText().toString();
        }
        this.documentItem.firstText = val1;

        String val2 = "";
        if (this.secondEditText.getText() != null && !this.secondEditText.getText().toString().isEmpty()) {
            val2 = this.secondEditText.getText().toString();
        }
        this.documentItem.secondText = val2;

        if (this.editMode == 3) {
            String customerText = getTrimmedCustomerText();
            this.documentItem.locationText = customerText;
        }

        TAppInvent app = (TAppInvent) InventApp.app;
        boolean fullSearch = app.fullSearchEnabled;

        // With full search enabled and a non-empty unit price, the price is parsed from the
        // editor's undiscounted-price field and rounded with the product's VAT rate and the
        // editor's precision. requireNonNull throws if that field's Editable is null.
        if (fullSearch && MathUtil.isNotEmpty(unitPriceEdit)) {
            AppCompatEditText priceEdit = this.itemHolder.quantityField;
            Editable priceText = priceEdit.getText();
            Objects.requireNonNull(priceText);
            String priceStr = priceText.toString();
            Decimal priceNum = MoneyConstants.parse(priceStr);
            DocumentRowEditor holder = this.itemHolder;
            Product product = holder.product;
            ProductValue vatRate = product.vatRate;
            int precision = holder.pricePrecision;
            DocumentType type = holder.documentType;

            Decimal valTensu = DocumentUtils.calculateRoundedValue(priceNum, vatRate, precision, type, false);
            this.documentItem.setPrice(valTensu);
            this.documentItem.priceIndex = -1;
        } else {
            // Without an entered price, inventory rows take the product's price1, and other rows
            // have any non-zero price reset to zero, except the price their code carried.
            if (DocumentUtils.isInventory(this.documentType)) {
                DocumentContext docItem = this.documentItem;
                Product docProduct = docItem.product;
                Decimal docPrice = docProduct.price1;
                docItem.setPrice(docPrice);
            } else if (!this.documentItem.price.isZero() && !this.documentItem.forcePrice) {
                Decimal emptyVal = new Decimal(0);
                this.documentItem.setPrice(emptyVal);
            }
            // In both branches priceIndex is set to -1.
            this.documentItem.priceIndex = -1;
        }

        // The discount is zero unless it applies to this document, its field is non-empty and the
        // price is non-zero; otherwise it is parsed from the editor's discount field.
        boolean isDiscountApp = DocumentUtils.isDiscountApplicable(this.itemHolder.documentType, this.itemHolder.pricePrecision);
        if (!isDiscountApp || !MathUtil.isNotEmpty(this.discountValueEdit) || this.documentItem.price.isZero()) {
            Decimal zeroVal = new Decimal(0);
            this.documentItem.discount = zeroVal;
        } else {
            AppCompatEditText discInput = this.itemHolder.discountField;
            Editable discText = discInput.getText();
            Objects.requireNonNull(discText);

            String str2 = discText.toString();
            Decimal discVal = MoneyConstants.parse(str2);
            this.documentItem.discount = discVal;
        }

        // The lot number is taken from commentEdit, the field that setupLotField prepared in
        // initViews.
        if (this.lotEnabled) {
            AppCompatEditText lotInput = commentEdit;
            Editable lotText = lotInput.getText();
            Objects.requireNonNull(lotText);
            String strVal = lotText.toString();
            this.documentItem.lotNumber = strVal;
        }
    }

    /**
     * Returns false if the quantity-limit check fails or if showPrintError returns true for the
     * computed mode. For a non-inventory line: quantity 0 with price 5 on page 2 gives mode 2;
     * quantity 3 with price 0 on page 4 gives 3; the same on page 3 gives 5; quantity 3 with price
     * 5 gives 1. A sales document with zero quantity and zero price on page 1 keeps mode 4.
     */
    public final boolean needsConfirmation(Decimal qtyVal) {
        long docRowID = this.lastId;

        boolean quantityAllowed = ViewUtilsApi19Helper.checkQuantityLimit(this, qtyVal, docRowID);
        if (!quantityAllowed) {
            return false;
        }

        DocumentType type = this.documentType;
        Decimal dbVal = this.documentItem.price;
        // A zero price is the price the line keeps: an edited line its own (DocumentItemListFragment
        // .saveItemChanges), a new one the product's when none was entered (ReceiptItem2.fromContext).
        if (dbVal.isZero() && this.documentItem.item != null && !this.documentItem.forcePrice) {
            dbVal = this.documentItem.item.price;
        } else if (dbVal.isZero() && !this.documentItem.priceEntered) {
            dbVal = DocumentUtils.usesAlternativePrice(type) ? this.docItem.purchaseNetPrice : this.docItem.price1;
        }
        int modeVal = this.pageIndex;

        boolean isInv = DocumentUtils.isInventory(type);

        int mode = 4;

        check:
        {
            // For inventory, a non-zero price1 always gives mode 1; with price1 at zero, so does
            // the case where every value is zero on page 4.
            if (isInv) {
                Product docProd = this.docItem;
                if (!docProd.price1.isZero()
                        || dbVal.isZero() && qtyVal.isZero() && docProd.purchaseNetPrice.isZero() && modeVal == 4) {
                    mode = 1;
                    break check;
                }
            }
            if ((qtyVal.isZero() || dbVal.isZero()) && (modeVal == 2 || modeVal == 4)) {
                mode = qtyVal.isZero() ? 2 : 3;
            } else if (!qtyVal.isZero() || !dbVal.isZero() || !DocumentUtils.isSalesDocument(type)) {
                if ((qtyVal.isZero() || dbVal.isZero()) && modeVal == 3) {
                    mode = 5;
                } else {
                    mode = 1;
                }
            }
        }

        if (BitmapPrintFactory.showPrintError(this, mode)) {
            return false;
        }
        return true;
    }

    /**
     * Only sales issues with sourceType 2 or 0 and a known stockAmount are checked. Rows of the
     * same product already in the document are subtracted from stock; for example, stock 10 with 7
     * in the document leaves 3. A request of 3 passes, while a request of 5 blocks the save. A
     * summing error is logged and the partial sum is used.
     */
    public final void saveItem() {
        if (DocumentUtils.isSalesIssue(this.documentType) && (this.sourceType == 2 || this.sourceType == 0)) {
            Product prod = this.documentItem.product;
            Decimal prodPrice = prod.stockAmount;
            if (prodPrice != null) {
                Decimal qtyInDoc = new Decimal(0);
                try {
                    TAppInvent ti = (TAppInvent) InventApp.app;
                    Document currentDoc = ti.getCurrentDocument();

                    for (ReceiptItem2 rowItem : currentDoc.getItems()) {
                        if (this.documentItem.product.productId.equals(rowItem.settings.productId)) {
                            qtyInDoc = qtyInDoc.add(rowItem.quantity);
                        }
                    }
                } catch (Exception e) {
                    InventApp.logger.logException(Level.SEVERE, e.getMessage(), e);
                }

                Decimal availability = prodPrice.subtract(qtyInDoc);
                BigDecimal requested = this.documentItem.quantity.value;
                BigDecimal available = availability.toBigDecimal();
                int hasError = requested.compareTo(available);
                if (hasError > 0) {
                    // When blocked: sourceType 2 starts DialogActionRunnable 3. With sourceType 0,
                    // an availability of 0 or less shows a message, and otherwise the remaining
                    // quantity is offered through DialogValueRunnable.
                    if (this.sourceType == 2) {
                        new Thread(new DialogActionRunnable(this, 3)).start();
                    } else if (this.sourceType == 0) {
                        BigDecimal zeroBd = new BigDecimal(0);
                        int readyCheck = availability.value.compareTo(zeroBd.add(BigDecimal.ZERO));
                        if (readyCheck <= 0) {
                            TAppInvent.notifier.showMessage(requireActivity(), R.string.title_available_quantity_exceeded, R.string.info_no_quantity_left_to_add);
                        } else {
                            DialogValueRunnable limitTask = new DialogValueRunnable(12, this, availability);
                            new Thread(limitTask).start();
                        }
                    }
                    return;
                }
            }
        }
        // Saving continues only through checkOrderThen, which may stop on a customer lookup error.
        FragmentActivity context = requireActivity();
        Runnable next = new DialogActionRunnable(this, 4);
        checkOrderThen(context, next);
    }

    /**
     * Inflates the layout with no parent and lets initViews build the dialog. The OK and Cancel
     * buttons get DialogClickListener indexes 0 and 1, and the show listener is attached before
     * setupWindow.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = requireActivity();
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_document_item_gross_add, null);
        AlertDialog.Builder builder = initViews(view);
        builder.setPositiveButton(R.string.button_item_add_ok,
                new DialogClickListener(this, 0));
        builder.setNegativeButton(R.string.dialog_button_cancel,
                new DialogClickListener(this, 1));
        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogShowListener(this, dialog, 1));
        setupWindow(dialog);
        return dialog;
    }

    /**
     * Leaves documentItem and the other fields that the other constructor sets unset, so initViews
     * needs them assigned before it runs.
     */
    public DocumentGrossItemAddDialog() {
        MoneyConstants.valueOf(1);
    }

}
