package unnamed;

import pl.com.galnolix.android.inventapp.ui.complement.FilterTemplateFragment;

/** Carries the template filter panel to the fetch that UiTaskRunnable kind 5 runs off the UI thread. */
public final class FilterTemplateHolder {
    public final FilterTemplateFragment fragment;

    public FilterTemplateHolder(FilterTemplateFragment fragment) {
        this.fragment = fragment;
    }
}
