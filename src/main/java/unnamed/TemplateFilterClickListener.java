/*
 * Handles the clicks of both template filter screens, choosing the screen by the target's type and
 * the action by kind. A one-second guard per listener drops repeated clicks. On
 * DialogFilterTemplate and on a customer pick the customer filter goes to the dialog's listener;
 * on FilterTemplateFragment the date filter fields are reset, the store list opened, or a header
 * fetch started on a new thread under a wait dialog.
 */
package unnamed;

import android.os.SystemClock;
import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.ui.complement.ChooseIconElementDialog;
import pl.com.galnolix.android.inventapp.ui.complement.DialogFilterTemplate;
import pl.com.galnolix.android.inventapp.ui.complement.FilterTemplateFragment;
import pl.com.galnolix.android.inventapp.ui.store.StoresDialog;

/**
 * Clicks of the template filters. On DialogFilterTemplate: 0 clears the customer choice, 1 opens
 * the document type chooser. On FilterTemplateFragment: 0 resets the date filter to today,
 * 1 completer store (store list), 2 apply (fetches the template headers off the UI thread), 3 status row. As
 * the customer picker listener of DialogFilterTemplate (kind 2) it sets the customer filter.
 */
public final class TemplateFilterClickListener implements View.OnClickListener, CustomerPickedListener {
    public final Object target;
    public final int kind;
    /**
     * Time of the last accepted click in elapsedRealtime milliseconds; dropped clicks do not move
     * it.
     */
    public long lastClickTime = 0L;

    public TemplateFilterClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // A click less than 1000 ms after the last accepted one is dropped: after one accepted at
        // 5000, a click at 5600 is ignored and one at 6100 runs.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000L) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        if (target instanceof DialogFilterTemplate) {
            DialogFilterTemplate dialog = (DialogFilterTemplate) target;
            // Kind 0 shows the no-customer text and reports -1, -1 as customer and external id;
            // every other kind opens the document type chooser.
            if (kind == 0) {
                dialog.nameText.setText(dialog.getString(R.string.str_no_customer_id));
                dialog.listener.onFilterChanged(-1, -1);
            } else {
                ArrayList<ChoiceItem> items = new ArrayList<>();
                // The chooser offers two entries, ids 998 and 0, with the same icon.
                items.add(new ChoiceItem(998, R.drawable.vector_warehouseinout, R.string.txt_template));
                items.add(new ChoiceItem(0, R.drawable.vector_warehouseinout, R.string.str_w_part));
                ChooseIconElementDialog.newInstance(R.string.str_choose_doctype, false, items.toArray(new ChoiceItem[0]))
                        .show(dialog.getChildFragmentManager(), "ChooseDocType");
            }
            return;
        }
        // Any target that is not a DialogFilterTemplate must be a FilterTemplateFragment, or this
        // cast throws ClassCastException.
        FilterTemplateFragment f = (FilterTemplateFragment) target;
        switch (kind) {
            case 0: {
                Set<String> today = new HashSet<>();
                today.add(ViewFilter.TODAY.label);
                // commit writes the set synchronously; a holder built from the same set then
                // yields the label and the range start and end that the fragment keeps.
                InventApp.getPrefs().edit().putStringSet("FilterTemplateFragment.DateFilters", today).commit();
                MultiStateHolder holder = new MultiStateHolder(today, "FilterTemplateFragment", f.dateFilter);
                f.dateFilter = (String) holder.label;
                f.dateText.setText(f.dateFilter);
                f.dateRangeStart = (CalendarDate) holder.extra;
                f.dateRangeEnd = (CalendarDate) holder.helper;
                return;
            }
            case 2: {
                WaitDialog progressDialog = new WaitDialog(f.requireActivity());
                progressDialog.setMessage(f.getString(R.string.loading_document));
                // The wait dialog is shown first and passed on in DocumentHandle with the
                // activity; the fetch itself runs on a new thread named FilterTemplate.
                progressDialog.show();
                DocumentHandle handle = new DocumentHandle(progressDialog, f.requireActivity());
                new Thread(new UiTaskRunnable(5, new FilterTemplateHolder(f), handle), "FilterTemplate").start();
                return;
            }
            case 1:
                // The completer store is picked from the store list (ServiceWrapper kind 4 shows it).
                new StoresDialog(new ServiceWrapper(4, f)).show(f.getChildFragmentManager(), "ChooseDocumentTypeDialog");
                return;
            default:
                // 3: templates have no status choice.
                return;
        }
    }

    @Override
    public void onEvent(Customer customer) {
        DialogFilterTemplate dialog = (DialogFilterTemplate) target;
        dialog.nameText.setText(customer.name);
        // externalId must hold a decimal integer; otherwise parseInt throws NumberFormatException
        // after the name is already shown, and the filter is not changed.
        int externalId = Integer.parseInt(customer.externalId);
        dialog.listener.onFilterChanged(customer.customerId, externalId);
        // dialog.template, when set, is dismissed only after the filter change.
        if (dialog.template != null) {
            dialog.template.dismiss();
        }
    }
}
