/*
 * Handles clicks for many screens with one class: the action given at construction picks a switch
 * branch, and target is cast to the type that branch expects. A target of the wrong type shows up
 * only as a ClassCastException on the first click. Most branches open a dialog through the
 * target's fragment manager; others forward dialog button messages, cancel a dialog on an outside
 * touch, refresh a registration status on a background thread, or post a dialog event. Cases 11
 * and 15 do nothing.
 */
package unnamed;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.Preference;

import com.google.android.material.datepicker.MaterialCalendar;

import java.util.Objects;

import java.util.HashSet;
import java.util.Iterator;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.complement.DialogCCFilterDocument;
import pl.com.galnolix.android.inventapp.ui.complement.DialogFilterCompletionDocument;
import pl.com.galnolix.android.inventapp.ui.complement.DialogFilterTemplate;
import pl.com.galnolix.android.inventapp.ui.complement.DocumentTemplateList;
import pl.com.galnolix.android.inventapp.ui.complement.FilterDocumentFragment;
import pl.com.galnolix.android.inventapp.ui.complement.FilterTemplateFragment;
import pl.com.galnolix.android.inventapp.ui.dialog.BarcodeDialog;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogDateFilter;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogQuickAccess;
import pl.com.galnolix.android.inventapp.ui.menu.CustomMenuMainFragment;
import pl.com.galnolix.android.inventapp.ui.menu.PickMenuButtonDialog;
import pl.com.galnolix.android.inventapp.ui.product.ProductListInfoSimpleDialog;
import pl.com.galnolix.receiptexport.NielsenInfoActivity;
import pl.com.galnolix.android.inventapp.R;

public final class MultiActionClickListener implements View.OnClickListener {

    /**
     * Values 0 to 15 have their own branches; any other value uses the default, which treats
     * target as a Toolbar.
     */
    public final int action;
    public final Object target;

    public MultiActionClickListener(int i, Object obj) {
        this.action = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        // Case 1 reuses this to hold the template message of whichever button matched.
        Message obtain;
        switch (this.action) {
            case 0:
                ((ActionModeHolder) this.target).finish();
                return;
            case 1:
                MessageButtonHolder messageButtonHolder = (MessageButtonHolder) this.target;
                Message message = null;
                // The clicked view is checked against the positive, then the negative, then the
                // neutral button. A copy made with Message.obtain is sent, so the stored template
                // can be sent again on later clicks. A matching button with no message sends
                // nothing for that button.
                if (view == messageButtonHolder.positiveView && (obtain = messageButtonHolder.positiveMessage) != null) {
                    message = Message.obtain(obtain);
                } else {
                    if (view == messageButtonHolder.negativeView && (obtain = messageButtonHolder.negativeMessage) != null) {
                        message = Message.obtain(obtain);
                    } else {
                        if (view == messageButtonHolder.neutralView) {
                            obtain = messageButtonHolder.neutralMessage;
                            if (obtain != null) {
                                message = Message.obtain(obtain);
                            }
                        }
                    }
                }
                if (message != null) {
                    message.sendToTarget();
                }
                // This runs after any button message: a what=1 message with resultCode as its
                // object goes to the holder's handler, even when no button matched.
                Message obtain2 = messageButtonHolder.handler.obtainMessage(1, messageButtonHolder.resultCode);
                obtain2.sendToTarget();
                return;
            case 2:
                CancelableDialog cancelableDialog = (CancelableDialog) this.target;
                // A dialog that is not cancelable or not showing ignores the click.
                if (cancelableDialog.cancelable && cancelableDialog.isShowing()) {
                    // windowCloseOnTouchOutside is read from the theme only once, defaulting to
                    // true if it is absent, and the result is cached. The flag set afterwards
                    // stops later clicks from repeating the lookup.
                    if (!cancelableDialog.touchOutsideResolved) {
                        TypedArray obtainStyledAttributes = cancelableDialog.getContext().obtainStyledAttributes(new int[]{android.R.attr.windowCloseOnTouchOutside});
                        cancelableDialog.cancelOnTouchOutside = obtainStyledAttributes.getBoolean(0, true);
                        // A TypedArray must be recycled once its values are read.
                        obtainStyledAttributes.recycle();
                        cancelableDialog.touchOutsideResolved = true;
                    }
                    if (cancelableDialog.cancelOnTouchOutside) {
                        cancelableDialog.cancel();
                        return;
                    }
                    return;
                }
                return;
            case 3:
                CustomMenuMainFragment customMenuMainFragment = (CustomMenuMainFragment) this.target;
                new PickMenuButtonDialog(customMenuMainFragment.useLargeLayout, new ViewStateHolder(20, this)).show(customMenuMainFragment.getParentFragmentManager(), "PickMenuButtonDialog");
                return;
            case 4:
                DialogCCFilterDocument dialogCCFilterDocument = (DialogCCFilterDocument) this.target;
                // When the preference key holds no value, the date filters default to a set
                // containing only TODAY's label.
                HashSet hashSet = new HashSet();
                hashSet.add(ViewFilter.TODAY.label);
                // Fails early with NullPointerException if InventApp.app is null, or with
                // ClassCastException if it is not a TAppInvent.
                Objects.requireNonNull((TAppInvent) InventApp.app);
                DialogDateFilter.newInstance(InventApp.getPrefs().getStringSet("DialogCCFilterDocument.DateFilters", hashSet), "DialogCCFilterDocument").show(dialogCCFilterDocument.getChildFragmentManager(), "DialogDateFilter");
                return;
            case 5:
                DialogFilterCompletionDocument dialogFilterCompletionDocument = (DialogFilterCompletionDocument) this.target;
                // Cases 5 and 6 seed the date dialog from the tags and key of the filter the
                // dialog itself holds, not from stored preferences.
                DialogDateFilter.newInstance((java.util.Set<String>) dialogFilterCompletionDocument.filter.tags, dialogFilterCompletionDocument.filterKey).show(dialogFilterCompletionDocument.getChildFragmentManager(), "DialogDateFilter");
                return;
            case 6:
                DialogFilterTemplate dialogFilterTemplate = (DialogFilterTemplate) this.target;
                DialogDateFilter.newInstance((java.util.Set<String>) dialogFilterTemplate.filter.tags, dialogFilterTemplate.filterKey).show(dialogFilterTemplate.getChildFragmentManager(), "DialogDateFilter");
                return;
            case 7:
                BarcodeDialog barcodeDialog = new BarcodeDialog();
                Bundle bundle = new Bundle();
                bundle.putInt("titleText", R.string.dialog_title_document_name);
                bundle.putInt("text", -1);
                bundle.putInt("textHint", R.string.hint_barcode);
                bundle.putInt("saveText", R.string.input_dialog_save);
                bundle.putInt("cancelText", R.string.input_dialog_cancel);
                bundle.putInt("inputType", InputType.TYPE_CLASS_TEXT);
                barcodeDialog.setArguments(bundle);
                // Throws at once if the child fragment manager is null, instead of failing inside
                // show.
                barcodeDialog.show(Objects.requireNonNull(((DialogQuickAccess) this.target).getChildFragmentManager()), "EnterDocumentName");
                return;
            case 8:
                DocumentTemplateList documentTemplateList = (DocumentTemplateList) this.target;
                // Collects the distinct external ids of the listed documents' customers. Documents
                // without a customer are skipped, and repeated ids collapse in the set.
                HashSet hashSet2 = new HashSet();
                Iterator<Document> it = documentTemplateList.documents.iterator();
                while (it.hasNext()) {
                    Customer customer = it.next().customer;
                    if (customer != null) {
                        hashSet2.add(customer.externalId);
                    }
                }
                // A type id is passed only when exactly one type is selected: {5} gives 5, while
                // {5, 7} or an empty array gives -1.
                DialogFilterTemplate.newInstance(documentTemplateList.documentFilter, documentTemplateList.filterKey, hashSet2, documentTemplateList.selectedTypeIds.length == 1 ? documentTemplateList.selectedTypeIds[0] : -1).show(documentTemplateList.getChildFragmentManager(), "DialogDocumentFilter");
                return;
            case 9:
                FilterDocumentFragment filterDocumentFragment = (FilterDocumentFragment) this.target;
                DialogDateFilter.newInstance(filterDocumentFragment.getDateFilters(), "FilterDocumentFragment").show(filterDocumentFragment.getChildFragmentManager(), "DialogDateFilter");
                return;
            case 10:
                FilterTemplateFragment filterTemplateFragment = (FilterTemplateFragment) this.target;
                DialogDateFilter.newInstance(filterTemplateFragment.getDateFilters(), "FilterTemplateFragment").show(filterTemplateFragment.getChildFragmentManager(), "DialogDateFilter");
                return;
            // Case 11 would toggle the material date picker's mode (day or year); MaterialCalendar
            // handles it itself.
            case 11:
                return;
            case 12:
                NielsenInfoActivity nielsenInfoActivity = (NielsenInfoActivity) this.target;
                // The status shows "-" when not registered and a string resource otherwise.
                if (!nielsenInfoActivity.isRegistered()) {
                    nielsenInfoActivity.registeredView.setText("-");
                } else {
                    nielsenInfoActivity.registeredView.setText(nielsenInfoActivity.getString(2131953677));
                }
                // Only a registered state starts the background refresh, and the progress and
                // status views are made visible before the thread starts.
                if (nielsenInfoActivity.isRegistered()) {
                    nielsenInfoActivity.progressBar.setVisibility(View.VISIBLE);
                    nielsenInfoActivity.statusMessageView.setVisibility(View.VISIBLE);
                    new Thread(new NielsenInfoTask(nielsenInfoActivity, 1)).start();
                    return;
                }
                return;
            case 13:
                ((Preference) this.target).performClick();
                return;
            case 14:
                ProductListInfoSimpleDialog productListInfoSimpleDialog = (ProductListInfoSimpleDialog) this.target;
                // The dialog is dismissed first. The event then posted carries no document context
                // and is built from the dialog's stored event fields, its fragment tag and its
                // instance id.
                productListInfoSimpleDialog.requireDialog().dismiss();
                DialogEvent dialogEvent = new DialogEvent(productListInfoSimpleDialog.eventType, (DocumentContext) null, (Object) productListInfoSimpleDialog.additionalData, 1, productListInfoSimpleDialog.eventSource, productListInfoSimpleDialog.getTag(), productListInfoSimpleDialog.dialogInstanceId);
                productListInfoSimpleDialog.eventViewModel.postEvent(dialogEvent);
                return;
            // Case 15 would handle a chip click of the material time picker; the picker handles it
            // itself.
            case 15:
                return;
            default:
                // Collapses the expanded action view, if any.
                ((Toolbar) this.target).collapseActionView();
                return;
        }
    }
}
