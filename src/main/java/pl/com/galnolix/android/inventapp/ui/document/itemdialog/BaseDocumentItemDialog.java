/*
 * Base dialog fragment for one document line. On attach it gets the ListViewModel and
 * DocumentViewModel for the activity and reads the quantity limit, the zero-block mode and the
 * editor's work mode. Subclasses supply their edit texts and confirm button and call the bind
 * helpers, which fill captions from documentItem and itemInfo and set selectedUnit. Results leave
 * through postEvent, which sends a DialogEvent on itemViewModel and sets resultSent. Cancel,
 * dismiss and pause post the cancel event (action 2) only while no event has been sent. A dialog
 * re-created from saved state is dismissed at once.
 */
package pl.com.galnolix.android.inventapp.ui.document.itemdialog;

import android.view.Window;
import android.view.WindowManager;
import androidx.appcompat.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;

import unnamed.AppErrorHandler;
import unnamed.BitmapPrintFactory;
import unnamed.DialogEvent;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import unnamed.DocumentContext;
import unnamed.DocumentType;
import unnamed.DocumentUtils;
import unnamed.DocumentViewModel;
import unnamed.InventApp;
import unnamed.ListViewModel;
import unnamed.Decimal;
import unnamed.MoneyConstants;
import unnamed.PatternInputFilter;
import unnamed.PrefixedName;
import unnamed.RasterEncoder;
import unnamed.ReceiptItem2;
import unnamed.ScanClickListener;
import unnamed.TextCopyListener;
import unnamed.QuantitySummary;
import unnamed.TextPayload;
import unnamed.UiHelpers;
import unnamed.ViewStateHolder;
import unnamed.ViewUtilsApi19Helper;

public abstract class BaseDocumentItemDialog extends DialogFragment {

    // ── Shared mutable state ──────────────────────────────────────────────────
    public int documentMode;
    public DocumentType documentType;
    /** The zero quantity and price block (1..4, see zeroBlockMode), read when the dialog is attached. */
    public int pageIndex;
    /**
     * The line being edited. The opener sets it, it is never restored from saved state, and the
     * bind helpers dereference it without null checks.
     */
    public DocumentContext documentItem;
    public TextPayload itemInfo;
    public boolean editable;
    public boolean showCounter;
    public boolean closing;
    public ListViewModel itemViewModel;

    // ── Infra fields ──────────────────────────────────────────────────────────
    public String instanceId;
    public DocumentViewModel dialogViewModel;
    /**
     * Holds subscriptions tied to the view; onDestroyView clears it.
     */
    public final CompositeDisposable lifecycleCleaner = new CompositeDisposable();
    public final ViewUtilsApi19Helper stateHelper = new ViewUtilsApi19Helper();
    public Boolean cachedFlag;
    /**
     * The editor work mode, copied in onAttach. It stays 0 when the host is not
     * DocumentEditActivity.
     */
    public int counter;
    public final BitmapPrintFactory fileHelper = new BitmapPrintFactory(5);
    public final RasterEncoder operations = new RasterEncoder(5);
    public final AppErrorHandler listHolder = new AppErrorHandler();

    // ── Behavioural flags ─────────────────────────────────────────────────────
    /** The quantity limit of a line (see maxQuantity), set when the dialog is attached. */
    public long lastId;
    /**
     * When true, onDismiss posts the cancel event if no result was sent. showEditDialog turns it
     * off before closing.
     */
    public boolean saveOnDismiss = true;
    public boolean autoSave = false;
    public boolean hasWarning = false;
    public String itemKey;
    public boolean saveRequested;
    public boolean softInputShown;
    /**
     * Unit multiplier for the quantity captions. It starts at one and is set by bindDocumentKey,
     * which never leaves it null or zero.
     */
    public Decimal selectedUnit = MoneyConstants.ONE;
    /**
     * Set by postEvent. Once it is true, notifyCancel and onDismiss stop posting action 2.
     */
    public boolean resultSent = false;

    // ── Subclass contract ─────────────────────────────────────────────────────

    public int getDialogType() {
        // Type code carried in each DialogEvent; subclasses can override the default of 1.
        return 1;
    }

    public void notifyCancel() {
        if (!resultSent) {
            // Action 2 with no item is the cancel result. onCancel calls this, and it is skipped
            // once any event has been posted.
            postEvent(2, null);
        }
    }

    /**
     * Hook run at the very end of onDismiss, after any cancel event was posted; it is empty here.
     */
    public void onDialogClosed() {
    }

    public static void setupNumericInput(AppCompatEditText et) {
        et.setFocusableInTouchMode(true);
        // Each call replaces all existing input filters with this single pattern filter.
        et.setFilters(new InputFilter[]{new PatternInputFilter(9, 3)});
        et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    public static boolean hasActiveDocument() {
        try {
            TAppInvent app = (TAppInvent) InventApp.app;
            // True only when a current document exists and DocumentUtils reports that it needs
            // completion. A cast or lookup failure is logged with its stack trace and gives false.
            return app.currentDocument != null && DocumentUtils.isCompletionRequired(app.currentDocument);
        } catch (Exception e) {
            InventApp.logger.log(Level.WARNING, e.getMessage(), e);
            return false;
        }
    }

    // ── Init helpers ──────────────────────────────────────────────────────────

    public final void loadInstanceId() {
        // Without arguments the id stays null, and DialogEvents then carry a null instance id.
        instanceId = getArguments() != null ? getArguments().getString("dialogInstanceUUID") : null;
    }

    public final void bindInfo(View v, AppCompatTextView tvInfoLabel) {
        TextView tvValue = v.findViewById(R.id.tvInfoValue);
        TextView tvSuffix = v.findViewById(R.id.tvInfoSuffix);
        PrefixedName data = itemInfo.name;

        // itemInfo and its name must be set before this call. The three parts go to the label,
        // value and suffix views.
        tvInfoLabel.setText(data.prefix);
        tvValue.setText(data.value);
        tvSuffix.setText(data.suffix);
        tvInfoLabel.setOnClickListener(new TextCopyListener(tvInfoLabel));
    }

    public final void bindQuantityText(AppCompatTextView tvQuantity, AppCompatTextView tvQuantityDetail, QuantitySummary q, boolean autoSave) {

        // When no line matched (present is false), neither view is touched.
        if (!q.present) return;
        Decimal qty = (Decimal) q.value;

        tvQuantity.setText(getString(R.string.caption_quantity, qty.formatWithScale(3)));

        // The detail view is filled only in autoSave mode.
        if (!autoSave) return;

        Decimal priceOverride = documentItem.priceOverride;
        if (priceOverride != null && !priceOverride.equals(MoneyConstants.ZERO)) {
            // The quantity is split into units only when both numbers are positive; otherwise 0 is
            // shown. For example, quantity 12 with unit 4 gives 3, while quantity 0 or unit 0
            // shows 0.
            Decimal divide = (!qty.isPositive() || !selectedUnit.isPositive())
                    ? new Decimal(0)
                    : qty.divide(selectedUnit, 3, 5);

            tvQuantityDetail.setText(getString(R.string.caption_quantity_detail, divide.formatWithScale(3), selectedUnit.formatWithScale(3)));
        } else {
            // Without a price override, the detail line repeats the plain quantity in the counter
            // caption.
            tvQuantityDetail.setText(getString(R.string.caption_quantity_counter, qty.formatWithScale(3)));
        }
    }

    public final void bindCounterRow(TableRow row, AppCompatTextView tvCounter) {
        // A hidden counter row is GONE, and its text view is left untouched.
        if (!showCounter) {
            row.setVisibility(View.GONE);
            return;
        }

        row.setVisibility(View.VISIBLE);

        Decimal opts = itemInfo.value;
        // A null itemInfo.value shows as an empty string.
        String formatted = opts != null ? opts.formatWithScale(3) : "";
        tvCounter.setText(formatted);
    }

    public final void setupWindow(AlertDialog dialog) {
        if (dialog.getWindow() != null) {
            // Whether each edit text shows the keyboard on focus follows softInputShown. Null
            // entries from getEditTexts are skipped.
            for (AppCompatEditText til : getEditTexts()) {
                if (til != null) {
                    til.setShowSoftInputOnFocus(softInputShown);
                }
            }

            if (!softInputShown) {
                // The window's soft-input mode matches softInputShown: always hidden when it is
                // false, visible when it is true.
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            } else {
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }
        }

        View btnConfirm = getConfirmButton();
        if (btnConfirm != null) {
            // If the subclass has a confirm button, it gets a ScanClickListener built with the
            // dialog and code 1.
            btnConfirm.setOnClickListener(new ScanClickListener(dialog, 1));
        }
    }

    /** Sums quantities of all list items matching the current document product. */
    public final QuantitySummary sumQuantities(ArrayList<ReceiptItem2> items) {
        // An empty list, or one without this product, gives zero with present false. For example,
        // matching quantities 2 and 3 sum to 5 with present true, and lines of other products are
        // ignored.
        Decimal sum = MoneyConstants.ZERO;
        boolean present = false;

        for (ReceiptItem2 item : items) {
            // item.settings.productId must be non-null, because equals is called on it.
            if (item.settings.productId.equals(documentItem.product.productId)) {
                sum = sum.add2(item.quantity);
                present = true;
            }
        }

        return new QuantitySummary(sum, present);
    }

    public final void postEvent(int action, DocumentContext resultItem) {
        // resultSent is set before the event is posted, so a later onDismiss does not add a cancel
        // event.
        resultSent = true;

        DialogEvent event = new DialogEvent(getDialogType(), resultItem, action, documentMode, getTag(), instanceId);
        itemViewModel.postEvent(event);
    }

    /** Resolves the per-item price for {@code itemKey} and seeds {@code selectedUnit}. */
    public final void bindDocumentKey(AppCompatTextView tvDocKey) {
        DocumentContext item = documentItem;
        String key = itemKey;

        // A price found for the key replaces any earlier override on the item. When none is found,
        // the existing override stays.
        Decimal price = DocumentUtils.findPriceByCode(item.product, key);
        if (price != null) {
            item.priceOverride = price;
        }

        Decimal priceOverride = item.priceOverride;
        // A null or zero override is normalised to the base unit (1), so selectedUnit is never
        // null and a zero unit is treated as no unit.
        if (priceOverride == null || priceOverride.isZero()) {
            priceOverride = MoneyConstants.ONE;
        }

        selectedUnit = priceOverride;
        // The key caption is set only for a unit other than 1. For example, an override of 6 shows
        // 6 formatted with scale 3, while a zero override becomes 1 and leaves the caption
        // unchanged.
        if (!selectedUnit.equals(MoneyConstants.ONE)) {
            tvDocKey.setText(getString(R.string.caption_doc_key, selectedUnit.formatWithScale(3)));
        }
    }

    // ── Abstract contract ─────────────────────────────────────────────────────

    public abstract AppCompatEditText[] getEditTexts();
    public abstract ImageButton getConfirmButton();

    // ── Dialog lifecycle ──────────────────────────────────────────────────────

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Both view models are obtained for the activity only when it is present; otherwise they
        // stay null.
        if (getActivity() != null) {
            itemViewModel = new ViewStateHolder(requireActivity()).obtainViewModel(ListViewModel.class);
            dialogViewModel = new ViewStateHolder(requireActivity()).obtainViewModel(DocumentViewModel.class);
        }
        // Both settings are read on every attach, so a changed setting applies to the next dialog.
        lastId = maxQuantity();
        pageIndex = zeroBlockMode();
        // The mode the editor works in (1 a new document, 3 a completion), which decides the
        // price the add dialogs offer.
        if (getActivity() instanceof pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity) {
            counter = ((pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity) getActivity()).workMode;
        }
    }

    /**
     * The line (documentItem) is handed in by the opener and is not kept in the saved state, so a
     * dialog that the system re-creates after a rotation or a restore closes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
            dismiss();
    }

    /**
     * The block on zero quantities and prices (Config Inne/BlokadaZerowychIlosciICen, see
     * UiHelpers.zeroBlockMode): a missing or empty setting, or a failed read, counts as mode 2.
     */
    public static int zeroBlockMode() {
        try {
            String setting = ((TAppInvent) InventApp.app).database.readSetting("Inne", "BlokadaZerowychIlosciICen");
            return setting != null && !setting.isEmpty() ? UiHelpers.zeroBlockMode(Integer.parseInt(setting.trim())) : 2;
        } catch (Exception e) {
            InventApp.logger.log(Level.WARNING, e.getMessage(), e);
            return 2;
        }
    }

    /** The largest quantity a line may take: setting Basic/DocumentMaxQuantity (9999 when unset or not a number). */
    public static long maxQuantity() {
        try {
            return Long.parseLong(InventApp.getPrefs().getString("Basic/DocumentMaxQuantity", "9999"));
        } catch (RuntimeException e) {
            return 9999;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            if (getDialog().getWindow() != null) {
                // The window gets the dialog_background drawable and drops its title before the
                // base view is created.
                getDialog().getWindow().setBackgroundDrawable(InventApp.app.getApplicationContext().getDrawable(R.drawable.dialog_background));
                getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            }
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onDestroyView() {
        // Clearing disposes every subscription but keeps the container usable if the view is
        // created again.
        lifecycleCleaner.clear();
        super.onDestroyView();
    }

    @Override
    public final void onCancel(@NonNull DialogInterface dialog) {
        notifyCancel();
    }

    @Override
    public final void onDismiss(@NonNull DialogInterface dialog) {
        // When the keyboard was allowed for this dialog, the soft keyboard is hidden through the
        // owner activity's input manager.
        if (softInputShown) {
            if (getDialog() != null && getDialog().getOwnerActivity() != null) {
                InputMethodManager imm = (InputMethodManager) getDialog().getOwnerActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getDialog().getOwnerActivity().getWindow().getDecorView().getWindowToken(), 0);
            }
        }

        // The activity window is set back to a hidden keyboard whether or not the dialog allowed
        // one.
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onDismiss(dialog);

        // A dismiss with nothing sent and saveOnDismiss true counts as a cancel. For example,
        // cancelling the dialog runs onCancel first, which posts action 2 and sets resultSent, so
        // this check then posts nothing more.
        if (saveOnDismiss && !resultSent) {
            postEvent(2, null);
        }

        onDialogClosed();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Any pause of the host closes a showing dialog. That runs onDismiss, which posts the
        // cancel event when no result was sent.
        if (getDialog() != null && getDialog().isShowing()) {
            getDialog().dismiss();
        }
    }
}
