/*
 * Serves the operator list fragment as LiveData observer, refresh listener and item click
 * listener, all working on the fragment's fields. onChanged keeps the refresh indicator and the
 * adapter in step with each StateSnapshot. onRefresh asks its question on the fragment's executor
 * and hands the answer to the UI thread. onItemClick passes the tapped operator to MenuActivity.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.menu.MenuActivity;
import pl.com.galnolix.android.inventapp.ui.operator.OperatorListFragment;
import pl.com.galnolix.android.inventapp.R;

/**
 * Operator list screen: shows each state of the list (refresh indicator, operators with their
 * profiles, a message once), asks before a pull-to-refresh reloads the list, and logs in the
 * operator tapped.
 */
public final class OperatorStateObserver implements Observer<StateSnapshot>, SwipeRefreshLayout.OnRefreshListener, ItemClickListener {
    public final OperatorListFragment fragment;

    public OperatorStateObserver(OperatorListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(StateSnapshot state) {
        OperatorListFragment f = this.fragment;
        // The indicator stays on while either a first load or a refresh is under way.
        if (f.swipeRefresh != null)
            f.swipeRefresh.setRefreshing(state.loading || state.refreshing);
        if (state.from != null && state.to != null && f.recyclerView != null) {
            // The adapter and the touch listener are created once, on the first snapshot holding
            // both lists; later snapshots only swap the lists and redraw, so touch listeners do
            // not pile up.
            if (f.itemAdapter == null) {
                f.itemAdapter = new SelectionListAdapter();
                f.itemAdapter.items = state.from;
                f.itemAdapter.context = state.to;
                f.recyclerView.setAdapter(f.itemAdapter);
                f.recyclerView.addOnItemTouchListener(new ItemClickTouchListener(f.getContext(), f.recyclerView, this));
            } else {
                f.itemAdapter.items = state.from;
                f.itemAdapter.context = state.to;
                f.itemAdapter.notifyDataSetChanged();
            }
        }
        // errorCount remembers the last message shown, so a redelivered state does not show it again.
        if (state.page != null && f.errorCount != state.cursor && f.showMessage(state.page))
            f.errorCount = state.cursor;
    }

    /** Pull to refresh: after a confirmation (UiTaskRunnable case 21) the list is loaded again. */
    @Override
    public void onRefresh() {
        OperatorListFragment f = this.fragment;
        // The gesture's own spinner is stopped at once, before the question is asked.
        f.swipeRefresh.setRefreshing(false);
        FragmentActivity activity = f.getActivity();
        if (activity != null && f.executor != null) {
            String title = f.getString(R.string.title_operators);
            String message = f.getString(R.string.confirm_download_operators);
            // showQuestionText returns the answer directly, so it runs on the executor rather than
            // the UI thread.
            f.executor.execute(() -> {
                DialogResult2 answer = TAppInvent.notifier.showQuestionText(activity, title, message, false);
                activity.runOnUiThread(new UiTaskRunnable(21, f, answer));
            });
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        OperatorListFragment f = this.fragment;
        if (f.itemAdapter == null || position < 0)
            return;
        // The position indexes the CustomerList set in onChanged, and the cast expects its items
        // to be Operators.
        Operator operator = (Operator) ((CustomerList) f.itemAdapter.items).items.get(position);
        FragmentActivity activity = f.getActivity();
        if (activity instanceof MenuActivity) {
            try {
                ((MenuActivity) activity).chooseDocumentType(operator);
            } catch (Exception e) {
                // A failure in choosing the document type is shown as an error dialog instead of
                // being thrown out of the click.
                TAppInvent.notifier.showErrorDetails(activity, f.getString(R.string.dialog_title_error), e.getMessage(), e);
            }
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }
}
