package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import pl.com.galnolix.android.inventapp.ui.complement.TemplateHeaderListToImport;

/**
 * Pull-to-refresh of the template list, and receiver of the connection check started in its
 * onViewCreated: a result of 0..4 lets the import run.
 */
public final class TemplateRefreshHandler implements SwipeRefreshLayout.OnRefreshListener {
    public final TemplateHeaderListToImport owner;

    public TemplateRefreshHandler(TemplateHeaderListToImport owner) {
        this.owner = owner;
    }

    public void onRangeChanged(Object t) {
        int value = ((Integer) t).intValue();
        this.owner.loadPending = !(value >= 0 && value < 5);
    }

    @Override
    public void onRefresh() {
        // The headers are not fetched again here; the list is refiltered and the spinner stopped.
        if (this.owner.adapter != null && this.owner.documentFilter != null) {
            this.owner.applyFilter();
        }
        if (this.owner.refreshLayout != null) {
            this.owner.refreshLayout.setRefreshing(false);
        }
    }
}
