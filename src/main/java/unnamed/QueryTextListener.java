package unnamed;

import androidx.appcompat.widget.SearchView;

/**
 * Search field listener: accept gets every change of the text, check gets the submitted text and
 * tells whether it was handled.
 */
public interface QueryTextListener extends SearchView.OnQueryTextListener {
    void accept(String query);

    boolean check(String query);

    @Override
    default boolean onQueryTextChange(String newText) {
        accept(newText);
        return true;
    }

    @Override
    default boolean onQueryTextSubmit(String query) {
        return check(query);
    }
}
