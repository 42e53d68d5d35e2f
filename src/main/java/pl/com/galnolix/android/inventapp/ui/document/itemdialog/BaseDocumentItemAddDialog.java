/*
 * Helpers shared by the item add dialogs. bindViews looks up the two text fields and their labels,
 * and saveTexts and setFieldsVisible then use them, so bindViews has to run first. saveTexts
 * copies the field texts into documentItem, and setupLotField decides whether the lot field may be
 * edited. showEditDialog hands the item to a DialogEditText3 and closes this dialog without the
 * cancel event that the base class would otherwise post on dismiss. The static helpers wire
 * keyboard actions, filter views by row visibility and check the current document.
 */
package pl.com.galnolix.android.inventapp.ui.document.itemdialog;

import android.text.InputType;
import android.view.View;
import android.widget.TableRow;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogEditText3;

import unnamed.DocumentContext;
import unnamed.DocumentType;
import unnamed.DocumentUtils;
import unnamed.FocusNextOnDoneListener;
import unnamed.EditorActionListener;
import unnamed.EnumCodeMappers;
import unnamed.InventApp;
import unnamed.LotControlProfile;
import unnamed.Product;
import unnamed.WindowUtils;

/**
 * Shared base for the dialogs that add an item to a document: binds the first/second
 * text fields, stores their texts in the document item and enables the lot field.
 */
public abstract class BaseDocumentItemAddDialog extends BaseDocumentItemDialog {

    // ── Shared view fields ────────────────────────────────────────────────────
    public AppCompatEditText firstEditText;
    public AppCompatEditText secondEditText;
    public AppCompatTextView firstLabel;
    public AppCompatTextView secondLabel;

    /**
     * Flags for subclasses. Of these, only lotEnabled is written here: setupLotField resets it to
     * false on every call and may then set it to true.
     */
    public boolean itemChanged  = false;
    public boolean lotEnabled   = false;
    public boolean lotChanged   = false;

    // ── Subclass / helper contract ────────────────────────────────────────────

    public static void bindEnterActions(AppCompatEditText et, AppCompatEditText etNext, Runnable onEnter) {
        // Both fields get onEnter. The first field's listener also receives etNext, and the second
        // field's listener is built with code 1.
        et.setOnEditorActionListener(new FocusNextOnDoneListener(onEnter, etNext));
        etNext.setOnEditorActionListener(new EditorActionListener(1, onEnter));
    }

    public static View visibleOrNull(View view, TableRow row, boolean isVisible) {
        // Returns the view only when the flag is true, the view and the row both exist and the row
        // is VISIBLE. A row that is INVISIBLE or GONE yields null, just like a false flag.
        if (!isVisible || view == null || row == null || row.getVisibility() != View.VISIBLE) {
            return null;
        }
        return view;
    }

    public static boolean isScreenSizeKnown() {
        // Any failure, such as a failed cast or no current document, is logged and reported as
        // false; a sourceId of 0 or less also counts as unknown.
        try {
            TAppInvent app = (TAppInvent) InventApp.app;
            return app.getCurrentDocument().sourceId > 0;
        } catch (Exception e) {
            InventApp.logger.log(Level.WARNING, e.getMessage());
            return false;
        }
    }

    public final void bindViews(View v) {
        firstEditText = v.findViewById(R.id.etFirstField);
        secondEditText = v.findViewById(R.id.etSecondField);
        firstLabel = v.findViewById(R.id.tvFirstFieldLabel);
        secondLabel = v.findViewById(R.id.tvSecondFieldLabel);
    }

    /** Opens {@code DialogEditText3} for the current item and dismisses this dialog. */
    public final void showEditDialog() {
        // The item is published to the shared list view model before the edit dialog is shown.
        itemViewModel.data.setValue(documentItem);
        int inputType = InputType.TYPE_CLASS_TEXT;
        int maxLength = 255;
        DialogEditText3 dialog = DialogEditText3
                .newInstance(R.string.caption_edittext_title, R.string.button_ok, inputType, maxLength, 3, documentMode, null);
        WindowUtils.showDialogWithUuid(getParentFragmentManager(), dialog, "DialogEditText3");
        // With saveOnDismiss false, the base onDismiss does not post the cancel event (action 2)
        // when dismiss() below runs.
        saveOnDismiss = false;
        // The document view model is reset before closing only in document mode 4.
        if (documentMode == 4) {
            dialogViewModel.reset();
        }
        dismiss();
    }

    public final void saveTexts() {
        String first = firstEditText.getText() != null ? firstEditText.getText().toString() : null;
        DocumentContext item = documentItem;
        // A null or empty field is stored as an empty string, so firstText and secondText are
        // never null after this call. The second field below follows the same rule.
        if (first == null || first.isEmpty()) {
            item.firstText = "";
        } else {
            item.firstText = firstEditText.getText().toString();
        }

        String second = secondEditText.getText() != null ? secondEditText.getText().toString() : null;
        item = documentItem;
        if (second == null || second.isEmpty()) {
            item.secondText = "";
        } else {
            item.secondText = secondEditText.getText().toString();
        }
    }

    /**
     * When visible is true, both fields and labels are shown, and the fields are editable exactly
     * when enabled is false, since enabled ^ true is its negation. When visible is false, the
     * fields and labels are GONE and both fields are disabled.
     */
    public final void setFieldsVisible(boolean visible, boolean enabled) {
        if (visible) {
            firstEditText.setVisibility(View.VISIBLE);
            firstLabel.setVisibility(View.VISIBLE);
            secondEditText.setVisibility(View.VISIBLE);
            secondLabel.setVisibility(View.VISIBLE);
            firstEditText.setEnabled(enabled ^ true);
            secondEditText.setEnabled(enabled ^ true);

        } else {
            firstEditText.setVisibility(View.GONE);
            firstEditText.setEnabled(false);
            firstLabel.setVisibility(View.GONE);
            secondEditText.setVisibility(View.GONE);
            secondEditText.setEnabled(false);
            secondLabel.setVisibility(View.GONE);
        }
    }

    /**
     * profile may be null, and the lot field then stays disabled. A non-null profile needs a
     * non-null product, because product.lotControl and product.productType are read.
     */
    public final void setupLotField(LotControlProfile profile, Product product, AppCompatEditText lotEditText) {
        boolean allowed = false;
        lotEnabled = false;

        int lotHandling;
        if (profile != null) {
            DocumentType type = documentType;
            lotHandling = profile.selectLotOnOutcome;
            // The lot field is enabled only when all of these hold: the product has lot control,
            // its type is a package unit, the document type is one of the four listed, the
            // OutgoingLotHandling preference is true and selectLotOnOutcome is non-zero. For
            // example, a dtWZ line with the preference off stays disabled.
            if (product.lotControl != null && DocumentUtils.isPackageUnit(product.productType)) {
                if (type == DocumentType.dtWZ
                        || type == DocumentType.dtMW
                        || type == DocumentType.dtMMW
                        || type == DocumentType.dtRW) {
                    boolean ignore = EnumCodeMappers.getBooleanPreference((TAppInvent) InventApp.app, "OutgoingLotHandling", false);

                    if (ignore && lotHandling != 0) {
                        allowed = true;
                    }
                }
            }
        }

        if (allowed) {
            lotEnabled = true;
            // Only an enabled lot field is prefilled with the item's lot number. Otherwise its
            // text is left as it was and the field is just disabled.
            lotEditText.setText(documentItem.lotNumber);
        }

        lotEditText.setEnabled(lotEnabled);
    }

}
