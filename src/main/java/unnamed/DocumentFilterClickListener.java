/*
 * Each listener instance serves one panel button, and its kind picks the action. Clicks that come
 * too soon after the last accepted one on the same instance are dropped. The actions write their
 * results back into the fragment's fields (date filter label, text and range), or open a child
 * dialog. Kind 4 hands the fragment and a wait-dialog handle to a new thread that fetches the
 * headers.
 */
package unnamed;

import android.os.SystemClock;
import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.complement.ChooseIconElementDialog;
import pl.com.galnolix.android.inventapp.ui.complement.FilterDocumentFragment;

/**
 * Clicks of the completion filter panel: 0 resets the date filter to today, 1 template row,
 * 2 info, 3 completer choice, 4 apply (fetches the matching headers off the UI thread), 5 status.
 */
public final class DocumentFilterClickListener implements View.OnClickListener {
    public final FilterDocumentFragment fragment;
    public final int kind;
    /**
     * Time of the last accepted click, kept per instance and so debounced separately for each
     * listener.
     */
    public long lastClickTime = 0L;

    public DocumentFilterClickListener(FilterDocumentFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // For example, after a click accepted at 5000 ms, a click at 5400 ms is ignored and one at
        // 6000 ms passes.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000L) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        FilterDocumentFragment f = this.fragment;
        switch (kind) {
            case 0: {
                Set<String> today = new HashSet<>();
                today.add(ViewFilter.TODAY.label);
                InventApp.getPrefs().edit().putStringSet("FilterDocumentFragment.DateFilters", today).commit();
                // Built from the same today-only set and the panel's current label; its label,
                // extra and helper give the new text and the range start and end.
                MultiStateHolder holder = new MultiStateHolder(today, "FilterDocumentFragment", f.dateFilter);
                f.dateFilter = (String) holder.label;
                f.dateText.setText(f.dateFilter);
                f.dateRangeStart = (CalendarDate) holder.extra;
                f.dateRangeEnd = (CalendarDate) holder.helper;
                return;
            }
            case 2:
                TAppInvent.notifier.showInfo(f.requireActivity(), R.string.compl_filter_info);
                return;
            case 3: {
                ArrayList<ChoiceItem> items = new ArrayList<>();
                Operator user = ((TAppInvent) InventApp.app).currentUser;
                // The logged-in operator is listed first only when one is set, and the entry with
                // id 0 is always added after it.
                if (user != null) {
                    items.add(new ChoiceItem(user.operatorId, user.getFullName()));
                }
                items.add(new ChoiceItem(0, R.drawable.vector_address, R.string.str_selected_all_unit));
                ChooseIconElementDialog.newInstance(R.string.str_choose_unit, false, items.toArray(new ChoiceItem[0]))
                        .show(f.getChildFragmentManager(), "ChooseCompleter");
                return;
            }
            case 4: {
                WaitDialog progressDialog = new WaitDialog(f.requireActivity());
                progressDialog.setMessage(f.getString(R.string.loading_document));
                progressDialog.show();
                // The handle ties the wait dialog to the activity, and FilterDocumentHolder
                // carries the fragment to the FilterDocument thread that does the fetch.
                DocumentHandle handle = new DocumentHandle(progressDialog, f.requireActivity());
                new Thread(new UiTaskRunnable(3, new FilterDocumentHolder(f), handle), "FilterDocument").start();
                return;
            }
            default:
                // 1 and 5: the template and status rows hold no choice of their own on this panel.
                return;
        }
    }
}
