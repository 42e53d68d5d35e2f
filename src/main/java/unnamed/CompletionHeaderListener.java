/*
 * Pull-to-refresh listener for the completion header import screen. When the owner's adapter has
 * items, it starts a CompletionRefreshTask on a new PriorityThread; otherwise it switches the
 * spinner off itself. onRangeChanged separately sets the owner's offline flag from an Integer.
 */
package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import pl.com.galnolix.android.inventapp.ui.complement.DocumentCompletionHeaderListToImport;

public final class CompletionHeaderListener implements SwipeRefreshLayout.OnRefreshListener {
    public final DocumentCompletionHeaderListToImport owner;

    public CompletionHeaderListener(DocumentCompletionHeaderListToImport documentCompletionHeaderListToImport) {
        this.owner = documentCompletionHeaderListToImport;
    }

    public void onRangeChanged(Object t) {
        Integer valueOf = (Integer) t;
        // Values 0 to 4 clear offline, and negatives or 5 and above set it; for example, 3 gives
        // false and 7 gives true. A null or non-Integer argument fails at the cast or unboxing.
        if (valueOf.intValue() >= 0 && valueOf.intValue() < 5) {
            this.owner.offline = false;
        } else {
            this.owner.offline = true;
        }
    }

    @Override
    public void onRefresh() {
        if (this.owner.adapter.getItemCount() > 0) {
            new PriorityThread(new CompletionRefreshTask(this.owner, 0)).start();
            return;
        }
        // With nothing to refresh, no task will end the spinner, so it is stopped here. A null
        // layout is skipped.
        SwipeRefreshLayout swipeRefreshLayout = this.owner.refreshLayout;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
