/*
 * Decides whether a document item dialog's delivery row is hidden, read-only or editable, applies
 * that to the passed row, label and edit field, and returns the state code. It keeps no state of
 * its own; every widget it changes comes from the caller.
 */
package unnamed;

import androidx.core.content.ContextCompat;

import android.text.TextUtils;
import android.view.View;
import android.widget.TableRow;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.ui.document.itemdialog.BaseDocumentItemAddDialog;

public abstract class DeliveryFieldHelper {

    // Determines whether the delivery row is hidden, shown read-only or editable,
    // applies the label and the text itself, and returns the final state
    // (1 = hidden, 2 = read-only, 3 = editable).
    public static int applyDeliveryState(
            BaseDocumentItemAddDialog dialog,
            DocumentType docType,
            boolean isView,
            boolean isDeliveryAllowed,
            boolean hasSelectedContractor,
            boolean showDelivery,
            String deliveryDescription,
            AppCompatTextView tvDeliveryLabel,
            AppCompatEditText etDelivery,
            TableRow tlDeliveryInfo) {

        int deliveryState;
        // View mode is checked first, so even a type that would otherwise be hidden is shown
        // read-only.
        if (isView) {
            deliveryState = 2; // READ-ONLY
        } else if (docType != DocumentType.dtDeliveryExternal) {
            // Outside view mode, every document type except external delivery hides the row.
            deliveryState = 1; // HIDDEN
        } else if (isDeliveryAllowed && docType == DocumentType.dtDeliveryExternal && hasSelectedContractor) {
            deliveryState = 3; // EDITABLE
        } else {
            // An external delivery lacking permission or a contractor hides the row when the
            // description is null or empty; any text shows it read-only instead.
            deliveryState = TextUtils.isEmpty(deliveryDescription) ? 1 : 2;
        }

        // The hidden path disables and unfocuses the field, then returns before the label, text
        // and colour are set.
        if (deliveryState == 1) {
            tlDeliveryInfo.setVisibility(View.GONE);
            etDelivery.setEnabled(false);
            etDelivery.setFocusable(false);
            etDelivery.setFocusableInTouchMode(false);
            return deliveryState;
        }

        tvDeliveryLabel.setText(dialog.getString(R.string.strInfoDelivery) + " ");

        // With a contractor on an external delivery and showDelivery set, the field keeps its
        // current text; dtLocation only reaches this point in view mode.
        if (docType == DocumentType.dtLocation
                || !(hasSelectedContractor && docType == DocumentType.dtDeliveryExternal && showDelivery)) {
            etDelivery.setText(deliveryDescription != null ? deliveryDescription : "");
        }

        tlDeliveryInfo.setVisibility(View.VISIBLE);

        // Only state 2 can reach this branch, because state 1 has already returned, so read-only
        // text is greyed with the hint colour.
        if (deliveryState != 3) {
            etDelivery.setEnabled(false);
            etDelivery.setFocusable(false);
            etDelivery.setFocusableInTouchMode(false);
            etDelivery.setTextColor(ContextCompat.getColor(dialog.requireContext(), R.color.colorHintText));
        } else {
            etDelivery.setEnabled(true);
            etDelivery.setFocusable(true);
            etDelivery.setFocusableInTouchMode(true);
            etDelivery.setTextColor(ContextCompat.getColor(dialog.requireContext(), android.R.color.black));
        }

        return deliveryState;
    }
}
