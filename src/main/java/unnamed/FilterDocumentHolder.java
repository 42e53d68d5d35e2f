package unnamed;

import pl.com.galnolix.android.inventapp.ui.complement.FilterDocumentFragment;

/** Carries the document filter panel to the fetch that UiTaskRunnable kind 3 runs off the UI thread. */
public final class FilterDocumentHolder {
    public final FilterDocumentFragment fragment;

    public FilterDocumentHolder(FilterDocumentFragment fragment) {
        this.fragment = fragment;
    }
}
