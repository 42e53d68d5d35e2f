/*
 * Builds and runs the add dialog for one line of a value document, where a quantity and a price or
 * value are entered for a product. onCreateDialog inflates the layout and calls buildDialog, which
 * binds the views and creates a NetItemAddController over the amount and price fields. It then
 * resolves the price input mode and fills in the starting quantity and prices. On confirm,
 * saveAmount, applyAmount and checkAndSave write quantity, price, lot and comment into the shared
 * documentItem in place, then run the quantity and print checks before submit hands the line on.
 * Cancel posts event 2 with no item. buildDialog must run first, since it creates netController
 * and sets baseQuantity, which the save path reads.
 */
package pl.com.galnolix.android.inventapp.ui.document;

import unnamed.EnumCodeMappers;
import unnamed.InventApp;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.Fragment;

import java.util.Objects;

import java.math.BigDecimal;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.document.itemdialog.BaseDocumentItemAddDialog;
import pl.com.galnolix.android.inventapp.ui.document.itemdialog.BaseDocumentItemDialog;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.disposables.Disposable;
import unnamed.ClickListener;
import unnamed.Failures;
import unnamed.IntObserver;
import unnamed.MultiTaskCallback;
import unnamed.RasterEncoder;
import unnamed.DeferredActionTask;
import unnamed.DeliveryFieldHelper;
import unnamed.DialogButtonListener;
import unnamed.DocumentType;
import unnamed.DocumentContext;
import unnamed.FocusListener;
import unnamed.DocumentUtils;
import unnamed.Document;
import unnamed.ItemCallback;
import unnamed.ItemInfoClickListener;
import unnamed.Product;
import unnamed.LotControlProfile;
import unnamed.MathUtil;
import unnamed.Decimal;
import unnamed.MoneyConstants;
import unnamed.NetItemAddController;
import unnamed.PatternInputFilter;
import unnamed.ViewUtilsApi19Helper;
import unnamed.BitmapPrintFactory;
import unnamed.SearchClickListener;
import unnamed.DialogShowListener;
import unnamed.QuantitySummary;
import io.reactivex.rxjava3.schedulers.Schedulers;
import unnamed.WindowUtils;
import pl.com.galnolix.android.inventapp.R;

/**
 * Umożliwia dodawanie pozycji dokumentu wartościowego.
 */
public class DocumentNetItemAddDialog extends BaseDocumentItemAddDialog {

	public AppCompatTextView infoText;
	public AppCompatEditText amountText;
	public AppCompatEditText grossPriceEdit;
	public AppCompatEditText lotAttributeEdit;
	public AppCompatEditText lotNumberEdit;
	public AppCompatTextView netLabelText;
	public AppCompatTextView grossLabelText;
	public AppCompatTextView documentKeyText;
	public AppCompatTextView unitText;
	public AppCompatTextView lotLabel;
	public AppCompatTextView vatLabelText;
	public AppCompatTextView priceLimitText;
	public TableRow unitRow;
	public TableRow priceInfoRow;
	public TableRow deliveryRow;
	public TableRow lotRow;
	public TableRow amountRow;
	public AppCompatTextView amountLabel;
	public AppCompatTextView priceInfoText;
	public AppCompatTextView quantityLabel;
	public TableRow lotAttributesRow;
	public ImageButton confirmButton;
	public ImageButton searchButton;
	public ImageButton infoButton;
	/**
	 * Obsługuje dodawanie pozycji dokumentu netto
	 */
	public NetItemAddController netController;
	/**
	 * Passed in by the constructor; submit opens the edit dialog only when this is non-null and
	 * its selectLotOnOutcome is 1.
	 */
	public LotControlProfile lotProfile = null;
	/**
	 * Starting quantity, replaced in buildDialog by the resolved quantity; saveAmount compares the
	 * typed amount against it to detect a change.
	 */
	public Decimal baseQuantity = new Decimal(1);
	/**
	 * Set only for external deliveries of package-unit products, from the LotHandling preference;
	 * when true and the product has lotControl, submit hands the line to LotPositionDialog.
	 */
	public boolean lotHandlingEnabled = false;
	/**
	 * Result of DeliveryFieldHelper.applyDeliveryState; only the value 3 makes applyAmount copy
	 * the lot attribute text into comment1.
	 */
	public int deliveryState = 1;
	public Product product;
	/**
	 * Enables the controller's price input field; for external orders buildDialog overrides it
	 * with cachedFlag when that flag is set.
	 */
	public boolean grossPriceEnabled;
	/** The sale price (price1) is shown: purchase documents (loadSettings). */
	public boolean priceLimitVisible;

	/**
	 * Reads the dialog's settings: the sale price is shown in purchase documents, and for external
	 * orders the setting Zakupy/ZamowieniaEdycjaCeny ("1") decides whether prices may be edited
	 * (cachedFlag; left unset when the setting is missing).
	 */
	public final void loadSettings() {
		priceLimitVisible = DocumentUtils.isPurchaseType(documentType);
		if (documentType == DocumentType.dtOrderExternal) {
			try {
				// The value is trimmed, so " 1" enables editing and any other text disables it; a
				// failing read is only logged and leaves cachedFlag as it was.
				String value = ((TAppInvent) InventApp.app).database.getConfigValue("Zakupy", "ZamowieniaEdycjaCeny");
				if (value != null) {
					cachedFlag = "1".equals(value.trim());
				}
			} catch (Exception e) {
				InventApp.logger.log(Level.WARNING, e.getMessage());
			}
		}
	}

	/**
	 * Product and itemKey are read from documentItem, so it must be non-null; the remaining
	 * arguments are stored as given.
	 */
	public DocumentNetItemAddDialog(DocumentContext documentItem, DocumentType documentType, boolean autoSave, boolean grossPriceEnabled, boolean lotChanged, LotControlProfile lotProfile, int documentMode) {
		this.autoSave = autoSave;
		this.documentItem = documentItem;
		product = documentItem.product;
		itemKey = documentItem.itemKey;
		this.documentType = documentType;
		this.grossPriceEnabled = grossPriceEnabled;
		this.lotChanged = lotChanged;
		this.lotProfile = lotProfile;
		this.documentMode = documentMode;
	}

	/**
	 * Fragments need a public no-argument constructor for recreation; it sets no fields.
	 */
	public DocumentNetItemAddDialog() {
	}

	@Override
	public int getDialogType() {
		return 1;
	}

	@Override
	public final AppCompatEditText[] getEditTexts() {
		// Only these three fields are returned; lotNumberEdit is not among them.
		return new AppCompatEditText[] { amountText, grossPriceEdit, lotAttributeEdit };
	}

	@Override
	public final ImageButton getConfirmButton() {
		return confirmButton;
	}

	@Override
	public void notifyCancel() {
		// Cancel posts event 2 with no item, while submit posts event 1 with documentItem.
		postEvent(2, null);
	}

	@Override
	public final void onDialogClosed() {
		// MultiTaskCallback runs on the IO scheduler; the subscription is kept in
		// lifecycleCleaner, and the Failures and IntObserver objects receive completion and error.
		Completable job = Completable.fromAction(new MultiTaskCallback(documentType, closing, 0)::run).subscribeOn(Schedulers.io());
		Failures onComplete = new Failures(22);
		IntObserver onError = new IntObserver(13);
		Disposable observer = job.subscribe(onComplete::run, onError::accept);
		lifecycleCleaner.add(observer);
	}

	/**
	 * The branches are checked in order: lot positions first, then lot selection on outcome, and
	 * only otherwise the plain event 1 with the item.
	 */
	public void submit() {
		if (lotHandlingEnabled && documentItem.product.lotControl != null) {
			LotPositionDialog dialog = new LotPositionDialog(documentItem, null, 1, documentMode);
			WindowUtils.showDialogWithUuid(getParentFragmentManager(), dialog, "LotPositionDialog");
			// Cleared before dismiss(); the line then continues through LotPositionDialog rather
			// than through postEvent.
			saveOnDismiss = false;
			dismiss();
			return;
		}

		// Lot selection is offered only when lots are enabled, the product has lot control and the
		// profile asks for selection on outcome.
		if (lotEnabled && documentItem.product.lotControl != null && lotProfile != null && lotProfile.selectLotOnOutcome == 1) {
			showEditDialog();
			return;
		}
		postEvent(1, documentItem);
	}

	/**
	 * Binds every view, creates netController and sets the starting quantity and prices; it must
	 * run before any save method.
	 */
	public final AlertDialog.Builder buildDialog(View view) {
		FragmentActivity activity = requireActivity();
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);

		bindViews(view);
		// The instance id its result is found by (as the gross and completion dialogs load it).
		loadInstanceId();
		infoText = (AppCompatTextView) view.findViewById(2131362856);
		vatLabelText = (AppCompatTextView) view.findViewById(2131362859);
		unitRow = (TableRow) view.findViewById(R.id.row_item_unit);
		priceLimitText = (AppCompatTextView) view.findViewById(R.id.text_item_price_limit);
		priceInfoRow = (TableRow) view.findViewById(R.id.row_item_price_info);

		netLabelText = (AppCompatTextView) view.findViewById(R.id.text_item_net_label);
		grossLabelText = (AppCompatTextView) view.findViewById(R.id.text_item_gross_label);
		documentKeyText = (AppCompatTextView) view.findViewById(R.id.text_item_document_key);
		unitText = (AppCompatTextView) view.findViewById(R.id.text_item_unit);

		lotLabel = (AppCompatTextView) view.findViewById(R.id.text_item_lot_label);
		lotAttributeEdit = (AppCompatEditText) view.findViewById(R.id.edit_item_lot_attribute);
		lotAttributesRow = (TableRow) view.findViewById(R.id.row_item_lot_attributes);
		lotNumberEdit = (AppCompatEditText) view.findViewById(R.id.edit_item_lot_number);
		lotRow = (TableRow) view.findViewById(R.id.row_item_lot);

		amountRow = (TableRow) view.findViewById(R.id.row_item_amount);
		amountLabel = (AppCompatTextView) view.findViewById(R.id.text_item_amount_label);
		amountText = (AppCompatEditText) view.findViewById(R.id.edit_item_amount);
		priceInfoText = (AppCompatTextView) view.findViewById(R.id.text_item_price_info);
		grossPriceEdit = (AppCompatEditText) view.findViewById(R.id.edit_item_gross_price);
		deliveryRow = (TableRow) view.findViewById(R.id.row_item_delivery);

		confirmButton = (ImageButton) view.findViewById(R.id.button_item_confirm);
		searchButton = (ImageButton) view.findViewById(R.id.button_item_search);
		infoButton = (ImageButton) view.findViewById(R.id.button_item_info);
		quantityLabel = (AppCompatTextView) view.findViewById(R.id.text_item_quantity_label);

		// The controller shares the amount and price fields and the labels, so its focus listeners
		// and value display act on the same views the save path later reads.
		netController = new NetItemAddController(this, documentItem, product, documentType, amountText, grossPriceEdit, netLabelText, grossLabelText, vatLabelText);
		if (netController.docType == DocumentType.dtDeliveryExternal) {
			// 1 - wprowadzanie przez wartość, 2 - zgodnie z ustawieniem w bazie
			int priceInputMode = EnumCodeMappers.getIntPreference((TAppInvent) InventApp.app, "Basic/PurchasePriceInput", 0);
			boolean inputByValue = false;
			if (priceInputMode == 2) {
				try {
					String value = ((TAppInvent) InventApp.app).database.getValue("Zakupy", "ZakupyWprowadzaniePrzezWartosc");
					if (value != null) {
						int setting = 0;
						try {
							setting = Integer.parseInt(value);
						} catch (RuntimeException e) {
						}
						inputByValue = setting == 1;
					}
				} catch (Throwable e) {
				}
			} else if (priceInputMode == 1) {
				inputByValue = true;
			}
			// Applied only to external deliveries; other document types keep the controller's own
			// useGross.
			netController.useGross = inputByValue;
		}
		// Must run before the override below, which reads the cachedFlag it sets; cachedFlag stays
		// null for other types or a missing setting.
		loadSettings();
		if (documentType == DocumentType.dtOrderExternal && cachedFlag != null) {
			this.grossPriceEnabled = cachedFlag;
		}

		Product item = product;
		if (documentType == DocumentType.dtDeliveryExternal && DocumentUtils.isPackageUnit(item.productType)) {
			lotHandlingEnabled = EnumCodeMappers.getBooleanPreference((TAppInvent) InventApp.app, "LotHandling", false);
		}

		// Runs after lotHandlingEnabled is settled.
		setupLotField(lotProfile, item, lotNumberEdit);

		if (documentType == DocumentType.dtDeliveryExternal) {
			infoButton.setVisibility(View.VISIBLE);
		}

		AppCompatEditText resultInput = netController.resultInput;
		// The field accepts only numeric decimal input and is editable only when grossPriceEnabled
		// is true.
		resultInput.setFilters(new InputFilter[]{ new PatternInputFilter(99, 2) });
		resultInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		resultInput.setEnabled(grossPriceEnabled);

		BaseDocumentItemDialog.setupNumericInput(amountText);

		bindInfo(view, infoText);

		// For purchase documents the product's price1 is shown with two decimals, e.g. 12.5
		// becomes " 12.50".
		if (priceLimitVisible) {
			priceLimitText.setText(" " + item.price1.format("0.00"));
			priceInfoRow.setVisibility(View.VISIBLE);
		}

		// The unit row is shown only in counter mode 1, and the delivery row is hidden only in
		// mode 3.
		if (counter != 1) unitRow.setVisibility(View.GONE);
		if (counter == 3) deliveryRow.setVisibility(View.GONE);

		// If the current document cannot be read, the warning is logged and completion is treated
		// as not required.
		boolean completionRequired;
		try {
			completionRequired = DocumentUtils.isCompletionRequired(((TAppInvent) InventApp.app).getCurrentDocument());
		} catch (Exception e) {
			InventApp.logger.log(Level.WARNING, e.getMessage());
			completionRequired = false;
		}

		bindDocumentKey(documentKeyText);

		// Stock is looked up by itemId only for completion documents; otherwise null is passed to
		// the resolver.
		Decimal stock;
		if (completionRequired) {
			stock = ((TAppInvent) InventApp.app).documentState.getQuantity(documentItem.itemId);
		} else {
			stock = null;
		}

		// The resolved quantity is shown with three decimals and becomes baseQuantity, so an
		// untouched field compares equal in saveAmount.
		Decimal resultQuantity = RasterEncoder.resolveValue(documentItem, selectedUnit, hasWarning, autoSave, completionRequired, stock);

		amountText.setText(resultQuantity.formatWithScale(3));
		baseQuantity = new Decimal(resultQuantity);

		try {
			// Sums the quantities already on the current document; on failure the text fields are
			// left unbound and the dialog still opens.
			QuantitySummary existingQuantity = sumQuantities(((TAppInvent) InventApp.app).getCurrentDocument().getItems());
			bindQuantityText(priceInfoText, documentKeyText, existingQuantity, autoSave && !completionRequired);
		} catch (Exception e) {
			InventApp.logger.log(Level.WARNING, e.getMessage());
		}
		unitText.setText(getString(R.string.label_unit_name, DocumentCompletionNetItemAddDialog.describeItem(documentItem.product.unitNameId)));

		// hasNoChanges returns the negation of this value and is passed to applyDeliveryState
		// below.
		itemChanged = BaseDocumentItemAddDialog.isScreenSizeKnown();
		View search = searchButton;
		ItemCallback searchCallback = new ItemCallback(this, 0);
		if (search != null) {
			search.setOnClickListener(new SearchClickListener(this, searchCallback));
		}
		View info = infoButton;
		int itemId = item.productId;
		if (info != null) {
			info.setOnClickListener(new ItemInfoClickListener(this, itemId));
		}

		deliveryState = DeliveryFieldHelper.applyDeliveryState(
			this,
			documentType,
			BaseDocumentItemDialog.hasActiveDocument(),
			hasNoChanges(),
			lotChanged,
			hasWarning,
			documentItem.comment1,
			lotLabel,
			lotAttributeEdit,
			lotAttributesRow
		);

		NetItemAddController controller = netController;
		Decimal quantity = baseQuantity;
		int counterMode = counter;
		Product controllerItem = controller.item;
		TextView priceLabel = controller.netLabel;
		Document document = ((TAppInvent) InventApp.app).currentDocument;
		DocumentType docType = controller.docType;
		// The scale decides the price label: 1 shows the gross label, 0 the net label, and any
		// other value leaves the label unchanged.
		controller.mode = DocumentUtils.getParsedScale(document, docType);
		int priceLevel;
		try {
			// A failure to read the document or customer falls back to price level 1.
			priceLevel = DocumentUtils.getParsedCount(((TAppInvent) InventApp.app).getCurrentDocument(), ((TAppInvent) InventApp.app).getCurrentDocument().customer);
		} catch (Exception e) {
			InventApp.logger.log(Level.WARNING, e.getMessage(), e);
			priceLevel = 1;
		}
		int position = controller.mode;
		if (position == 1) {
			priceLabel.setText(R.string.label_item_gross_price);
		} else if (position == 0) {
			priceLabel.setText(R.string.label_item_net_price);
		}
		// Prices are computed only for counter modes 1 and 3 with a current document. Otherwise
		// the controller keeps whatever it already holds.
		if ((counterMode == 1 || counterMode == 3) && document != null) {
			// Example: net price 2.50 and quantity 4 give grossPrice 10.00 and netAmount 10.00,
			// both price times quantity, while grossAmount holds the quantity 4.
			Decimal netPrice = controller.netPrice = DocumentUtils.getAmountForItem(priceLevel, controllerItem, docType, controller.mode, document.storeId);
			BigDecimal price = netPrice.toBigDecimal();
			BigDecimal zero = BigDecimal.ZERO;
			BigDecimal grossValue = price.add(zero).multiply(quantity.toBigDecimal());
			controller.grossPrice = new Decimal(grossValue);
			BigDecimal netValue = controller.netPrice.toBigDecimal().add(zero).multiply(quantity.toBigDecimal());
			controller.netAmount = new Decimal(netValue);
			controller.grossAmount = new Decimal(quantity);
		}
		// Listener 0 watches the amount field and listener 1 the price field, both acting on the
		// same controller.
		controller.amountInput.setOnFocusChangeListener(new FocusListener(controller, 0));
		controller.resultInput.setOnFocusChangeListener(new FocusListener(controller, 1));
		// The VAT label shows the product's purchase net price with two decimals.
		controller.vatLabel.setText(" " + controllerItem.purchaseNetPrice.format("0.00"));
		controller.showValue(controller.netPrice);
		Fragment fragment = controller.dialog;
		TextView modeLabel = controller.grossLabel;
		// The mode label reads "net value" when input is by value, otherwise "net price".
		if (controller.useGross) {
			modeLabel.setText(fragment.getString(R.string.label_net_value));
		} else {
			modeLabel.setText(fragment.getString(R.string.label_net_price));
		}

		// przełączanie trybu wprowadzania ceny dla dostaw zewnętrznych
		NetItemAddController modeController = netController;
		AppCompatTextView modeText = modeController.grossLabel;
		// The label is styled as a toggle only for external deliveries that need no completion;
		// the click handler is added only when the preference is not 2, since in mode 2 the
		// database setting decides.
		if (modeController.docType == DocumentType.dtDeliveryExternal) {
			Document currentDocument = ((TAppInvent) InventApp.app).currentDocument;
			if (currentDocument == null || !DocumentUtils.isCompletionRequired(currentDocument)) {
				modeText.setTextColor(ContextCompat.getColor(modeController.dialog.requireActivity(), R.color.item_mode_label_text));
				modeText.setPadding(8, 8, 8, 8);
				modeText.setBackground(InventApp.app.getApplicationContext().getDrawable(R.drawable.bg_item_mode_label));
				if (EnumCodeMappers.getIntPreference((TAppInvent) InventApp.app, "Basic/PurchasePriceInput", 0) != 2) {
					modeText.setOnClickListener(new ClickListener(29, modeController));
				}
			}
		}

		setFieldsVisible(closing, itemChanged);

		bindCounterRow(amountRow, amountLabel);

		alertDialogBuilder.setView(view);
		return alertDialogBuilder;
	}

	/**
	 * True when itemChanged is false.
	 */
	public boolean hasNoChanges() {
		return !itemChanged;
	}

	/**
	 * An empty or unparsable amount counts as zero.
	 */
	public final void saveAmount() {
		Decimal newAmount = MathUtil.parseDecimal(amountText, MoneyConstants.ZERO);
		// When input is by value and the amount changed, baseQuantity is taken from the
		// controller's input.
		if (newAmount.compareTo2(baseQuantity) != 0) {
			if (netController.useGross) {
				baseQuantity = netController.readInput();
			}
		}
		// The stored quantity is the typed amount times selectedUnit, e.g. 3 × 12 = 36.
		Decimal deltaQuantity = newAmount.multiply(selectedUnit);

		applyAmount(newAmount, deltaQuantity);
		// Jesli ilosc nie wychodzi poza graniczne, to zapisuj
		checkAndSave(deltaQuantity);
	}

	/**
	 * Writes the quantity first, then the price, the lot number and the comment; every change goes
	 * into documentItem in place.
	 */
	public final void applyAmount(Decimal newAmount, Decimal deltaQuantity) {
		documentItem.quantity = deltaQuantity;
		saveTexts();

		AppCompatEditText priceEdit;
		String priceString;
		// A price is taken only when fullSearchEnabled is set and the field holds more than an
		// empty string or a lone "."; otherwise the amount is stored as 0 with saveMode -1 and the
		// line takes the product's price (ReceiptItem2.fromContext).
		if (((TAppInvent) InventApp.app).fullSearchEnabled && (priceEdit = grossPriceEdit).getText() != null
				&& !(priceString = priceEdit.getText().toString()).isEmpty() && !priceString.equals(".")) {
			Decimal price;
			// If parsing the typed price throws, this controller price is kept as the fallback.
			price = netController.useGross ? new Decimal(netController.grossPrice) : new Decimal(netController.netPrice);
			try {
				Editable priceText = grossPriceEdit.getText();
				Objects.requireNonNull(priceText);
				price = MoneyConstants.parse(priceText.toString());
			} catch (Throwable e) {
			}
			// Rounds the typed price using the product's VAT rate, the price scale, the document
			// type and the input mode.
			Decimal newPrice = DocumentUtils.calculateRoundedValue(price, netController.item.vatRate, netController.mode, netController.docType, netController.useGross);
			// By value, the typed figure is the line total, so the unit price is total divided by
			// amount at four decimals, e.g. 10.00 / 4 = 2.5000; a non-positive quantity stores 0
			// and skips the division.
			if (netController.useGross) {
				if (documentItem.quantity.isPositive()) {
					documentItem.setAmount(newPrice.divide(newAmount, 4, 5));
				} else {
					documentItem.setAmount(new Decimal(0));
				}
				documentItem.saveMode = 2;
			} else {
				documentItem.setAmount(newPrice);
				documentItem.saveMode = -1;
			}
			// The typed unit price is the line's price, which the line and the zero check read.
			documentItem.setPrice(documentItem.amount);
		} else {
			documentItem.setAmount(new Decimal(0));
			documentItem.saveMode = -1;
		}
		// The delta is reset to zero after each save.
		documentItem.quantityDelta = new Decimal(0);

		// Throws NullPointerException if the lot field has no text.
		if (lotEnabled) {
			Editable lotText = lotNumberEdit.getText();
			Objects.requireNonNull(lotText);
			documentItem.lotNumber = lotText.toString();
		}
		// Only in delivery state 3: the attribute text is trimmed, and a null text is stored as an
		// empty string.
		if (deliveryState == 3) {
			documentItem.comment1 = lotAttributeEdit.getText() == null ? "" : lotAttributeEdit.getText().toString().trim();
		}
	}

	/**
	 * Nothing happens unless the quantity limit check passes for this delta and lastId.
	 */
	public final void checkAndSave(Decimal deltaQuantity) {
		if (ViewUtilsApi19Helper.checkQuantityLimit(this, deltaQuantity, lastId)) {
			Decimal price = documentItem.price;
			// A price not typed is the product's, as the line takes it (ReceiptItem2.fromContext).
			if (price.isZero() && !documentItem.priceEntered) {
				price = DocumentUtils.usesAlternativePrice(documentType) ? documentItem.product.purchaseNetPrice : documentItem.product.price1;
			}
			// The code is computed from quantity, price and pageIndex; showPrintError returns true
			// when it has handled the code, and nothing further runs.
			int result = BitmapPrintFactory.resolveCode(deltaQuantity, price, pageIndex);
			if (!BitmapPrintFactory.showPrintError(this, result)) {
				// Code 5 defers the action to a new thread through DeferredActionTask instead of
				// submitting now.
				if (result == 5) {
					ItemCallback callback = new ItemCallback(this, 1);
					new Thread(new DeferredActionTask(4, this, callback)).start();
					return;
				}
				submit();
			}
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View view =
			requireActivity()
				.getLayoutInflater()
				.inflate(R.layout.dialog_document_item_net, null);
		AlertDialog.Builder builder = buildDialog(view);

		builder.setPositiveButton(R.string.button_item_add_ok, new DialogButtonListener(this, 0));
		builder.setNegativeButton(R.string.dialog_button_cancel, new DialogButtonListener(this, 1));

		AlertDialog dialog = builder.create();
		// The show listener is registered before setupWindow runs, and the dialog is returned only
		// after both calls.
		dialog.setOnShowListener(new DialogShowListener(this, dialog, 2));
		setupWindow(dialog);
		return dialog;
	}
}
