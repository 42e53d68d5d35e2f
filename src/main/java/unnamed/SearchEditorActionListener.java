/*
 * Resubmits the search view's current text whenever an editor action fires on the watched text
 * view.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final SearchView searchView;

    public SearchEditorActionListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Submits the current query, as the search view's own submit does.
        this.searchView.setQuery(this.searchView.getQuery(), true);
        // Returning true marks the action as handled, so the text view's default handling of it
        // does not run.
        return true;
    }
}
